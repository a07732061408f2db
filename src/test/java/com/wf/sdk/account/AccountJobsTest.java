/*
 * Runs each account flow from a WFUser call, or a click on the SDK's dialogs, to the test server
 * and back to the game's callbacks. Tests create accounts, phones and codes on the server, type
 * into dialog fields by id name, and then wait for a login result, a logout, a toast or the next
 * dialog of a class. Later steps often rely on state left by earlier ones in the same test, such
 * as the saved token, the saved password or the logged-in user, so the order inside a test
 * matters. Helpers at the end find the float button, open its menu and read the started web
 * activities.
 */
package com.wf.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.wf.sdk.WFSDK;
import com.wf.sdk.account.act.WebActivity;
import com.wf.sdk.account.service.AcWfFloatViewService;
import com.wf.sdk.account.service.AcWfFloatViewService.FloatBinder;
import com.wf.sdk.account.view.AcWfAccountCenterDialog;
import com.wf.sdk.account.view.AcWfAccountManagementDialog;
import com.wf.sdk.account.view.AcWfBindEmailDialog;
import com.wf.sdk.account.view.AcWfBindPhoneDialog;
import com.wf.sdk.account.view.AcWfChangePasswordDialog;
import com.wf.sdk.account.view.AcWfContactServiceDialog;
import com.wf.sdk.account.view.AcWfCustomerServiceDialog;
import com.wf.sdk.account.view.AcWfForgetPasswordDialog;
import com.wf.sdk.account.view.AcWfMainLoginDialog;
import com.wf.sdk.account.view.AcWfRegisterDialog;
import com.wf.sdk.account.view.AcWfResetPasswordDialog;
import com.wf.sdk.account.view.AcWfSelectResetOptionsDialog;
import com.wf.sdk.account.view.AcWfUserCenterDialog;
import com.wf.sdk.account.view.AcWfVerifiedDialog;
import com.wf.sdk.itfaces.BindIdCardDialogCloseListener;
import com.wf.sdk.plug.WFUser;
import com.wf.sdk.utils.WFCommonUtil;
import com.wf.sdk.utils.WFUniR;
import com.wf.sdk.utils.fileutil.WFASPUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The account flows, each from WFUser through the real dialogs to the stand-in server. */
public class AccountJobsTest extends AccountTestBase {
    /**
     * Prefix of the account request paths that the tests count and inspect on the server.
     */
    private static final String API = "/yr/user/app/";

    @Test
    public void existingAccountLogsInWithTheServersUidAndTokenAndAWrongPasswordStays() throws Exception {
        String name = newAccount();
        Dialog main = mainLogin();
        // The terms box starts ticked, which its tag marks.
        assertEquals("checked", view(main, "iv_main_terms").getTag());
        click(main, "ll_main_alread_account");
        Dialog login = latestDialog();
        type(login, "et_account_login_username", name);
        type(login, "et_account_login_password", "wrong123");
        click(login, "bt_account_login_confirm");
        // A wrong password shows the error toast, keeps the login dialog open and gives the game
        // no result.
        waitToast("account_string_error_2002");
        assertTrue(login.isShowing());
        assertFalse(received("onLoginResult"));

        type(login, "et_account_login_password", PASSWORD);
        click(login, "bt_account_login_confirm");
        waitUntil("login result", () -> received("onLoginResult"));
        String result = lastReceived("onLoginResult");
        // The trailing comma stops a longer name from matching; for example, name u1 does not
        // match userId=u12.
        assertTrue(result, result.contains("userId=" + name + ","));
        // The token the game got must be the one the server issued for this account.
        assertServerToken(name, field(result, "token"));
        assertFalse(login.isShowing());
        // A successful login shows the float button.
        assertEquals(View.VISIBLE, floatButton().getVisibility());
    }

    @Test
    public void nextStartLogsInWithTheSavedTokenAndNoScreen() {
        String name = logIn();
        // Token logins counted before the restart; exactly one more is expected.
        int tokenLogins = server.hits(API + "31/0/0");
        restartGame();
        int dialogs = ShadowDialog.getShownDialogs().size();
        WFUser.getInstance().login();
        waitUntil("auto-login result", () -> received("onLoginResult"));
        assertTrue(lastReceived("onLoginResult").contains("userId=" + name + ","));
        assertEquals(tokenLogins + 1, server.hits(API + "31/0/0"));
        // Only the dialogs shown after the restart are checked, and none of them may be the main
        // login screen.
        for (Dialog d : ShadowDialog.getShownDialogs().subList(dialogs, ShadowDialog.getShownDialogs().size())) {
            assertFalse(d instanceof AcWfMainLoginDialog);
        }

        // After the next restart the token login fails, so the main login screen opens and the
        // game gets no result.
        server.failNext(API + "31/0/0");
        restartGame();
        mainLogin();
        assertFalse(received("onLoginResult"));
    }

    @Test
    public void quickGameRegistersTheSuggestedAccountAndSavesItsScreenshot() {
        // Write permission is granted so the screenshot of the new account can be saved.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(mainLogin(), "ll_main_quick_game");
        Dialog register = await(AcWfRegisterDialog.class);
        TextView user = view(register, "et_register_username");
        waitUntil("suggested account", () -> user.getText().length() > 0);
        TextView password = view(register, "et_register_password");
        assertTrue(password.getText().length() > 0);
        String name = user.getText().toString();
        // Inserts counted before confirm; saving the screenshot must add exactly one.
        int inserts = shadowOf(activity.getContentResolver()).getInsertStatements().size();
        click(register, "bt_register_confirm");
        waitToast("account_string_register_sucess");
        assertTrue(ShadowToast.showedToast(text("account_string_screenshot_sucess")));
        assertEquals(inserts + 1, shadowOf(activity.getContentResolver()).getInsertStatements().size());
        // Runs the work posted within the next 100 ms before the login wait starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitUntil("login result", () -> received("onLoginResult"));
        assertTrue(lastReceived("onLoginResult").contains("userId=" + name + ","));
        assertFalse(register.isShowing());
    }

    @Test
    public void phoneLoginWithTheSmsCodeAndAHintForAnEmptyNumber() {
        click(mainLogin(), "ll_main_phone_login");
        Dialog phoneLogin = latestDialog();
        click(phoneLogin, "bt_phone_login_get_code");
        // Asking for a code with an empty number shows the hint toast.
        waitToast("account_string_input_phone_number");
        String phone = newPhone();
        type(phoneLogin, "et_phone_login_number", phone);
        click(phoneLogin, "bt_phone_login_get_code");
        waitUntil("sms code", () -> server.lastSmsCode(phone) != null);
        type(phoneLogin, "et_phone_login_code", server.lastSmsCode(phone));
        click(phoneLogin, "bt_phone_login_confirm");
        waitUntil("login result", () -> received("onLoginResult"));
        // A phone login gets the user id m followed by the number.
        assertTrue(lastReceived("onLoginResult").contains("userId=m" + phone + ","));
    }

    @Test
    public void forgotPasswordChecksTheImageCodeThenResetsByEmailAndLogsIn() {
        String name = newName();
        String email = name + "@example.com";
        server.addAccount(name, PASSWORD, newPhone(), email);
        click(mainLogin(), "ll_main_alread_account");
        Dialog login = latestDialog();
        type(login, "et_account_login_username", name);
        click(login, "tv_account_login_forget_password");
        Dialog forget = await(AcWfForgetPasswordDialog.class);
        ImageView image = view(forget, "iv_forget_password_code");
        waitUntil("image code", () -> image.getDrawable() != null);
        // The image code is read back from the server, and the reset options open only after it is
        // confirmed.
        type(forget, "et_forget_password_code", server.lastImageCode());
        click(forget, "bt_forget_password_confirm");
        click(await(AcWfSelectResetOptionsDialog.class), "ll_select_reset_email");
        Dialog reset = await(AcWfResetPasswordDialog.class);
        // The email shows its first three characters and four stars before the domain; for
        // example, a name u1abc shows as u1a****.
        assertEquals(email.substring(0, 3) + "****@example.com",
                textOf(reset, "et_reset_password_number"));
        click(reset, "bt_reset_password_code");
        waitUntil("email code", () -> server.lastEmailCode(email) != null);
        type(reset, "et_reset_password_code", server.lastEmailCode(email));
        type(reset, "et_reset_password_new_password", "newpass456");
        click(reset, "bt_reset_password_confirm");
        waitUntil("login result", () -> received("onLoginResult"));
        assertTrue(lastReceived("onLoginResult").contains("userId=" + name + ","));
        assertTrue(ShadowToast.showedToast(text("account_string_reset_password_success")));
        // The reset password is also saved on the device.
        assertEquals("newpass456", WFASPUtil.getPassword(activity));
    }

    @Test
    public void accountCenterManagesTheAccountShowsTheContactsAndSwitchesAccount() {
        String name = logIn();
        String phone = newPhone();
        String email = name + "@example.com";
        click(management(), "ll_management_bind_phone");
        Dialog bindPhone = await(AcWfBindPhoneDialog.class);
        type(bindPhone, "et_bind_phone_number", phone);
        click(bindPhone, "bt_bind_phone_getcode");
        waitUntil("sms code", () -> server.lastSmsCode(phone) != null);
        type(bindPhone, "et_bind_phone_code", server.lastSmsCode(phone));
        click(bindPhone, "bt_bind_phone_confirm");
        waitToast("account_string_bind_phone_success");
        click(management(), "ll_management_bind_phone");
        // The bound phone shows its first three digits, four stars, then everything from the
        // eighth character on; for example, 13812345678 shows as 138****5678.
        assertEquals(String.format(text("account_string_already_bind_phone"), phone.substring(0, 3) + "****" + phone.substring(7)),
                textOf(latestDialog(), "wf_tips_content"));
        // The already-bound tip is closed so the next management() call starts from the account
        // center.
        latestDialog().dismiss();

        click(management(), "ll_management_bind_email");
        Dialog bindEmail = await(AcWfBindEmailDialog.class);
        type(bindEmail, "et_bind_email_number", email);
        click(bindEmail, "bt_bind_email_code");
        waitUntil("email code", () -> server.lastEmailCode(email) != null);
        type(bindEmail, "et_bind_email_code", server.lastEmailCode(email));
        click(bindEmail, "bt_bind_email_confirm");
        waitToast("account_string_bind_emial_success");

        Dialog manage = management();
        click(manage, "ll_management_verified");
        // This only checks that the real-name dialog opens, and closes it without submitting.
        await(AcWfVerifiedDialog.class).dismiss();
        click(manage, "ll_management_change_password");
        Dialog change = await(AcWfChangePasswordDialog.class);
        type(change, "et_change_password_old", PASSWORD);
        type(change, "et_change_password_new", "newpass456");
        type(change, "et_change_password_new_two", "newpass456");
        click(change, "bt_change_password_confirm");
        waitToast("account_string_reset_password_success");
        // The changed password is saved on the device.
        assertEquals("newpass456", WFASPUtil.getPassword(activity));

        assertTrue(WFUser.getInstance().showAccountCenter());
        Dialog center = await(AcWfAccountCenterDialog.class);
        assertEquals(name, textOf(center, "tv_center_username"));
        click(center, "ll_center_user_help");
        Dialog contact = await(AcWfContactServiceDialog.class);
        // Both contact lines come from the SDK params.
        assertEquals(WFSDK.getInstance().getSDKParams().getString("contact_phone"), textOf(contact, "tv_contact_service_phone"));
        assertEquals(WFSDK.getInstance().getSDKParams().getString("contact_qq"), textOf(contact, "tv_contact_service_qq"));
        click(contact, "layout_back");
        click(center, "bt_center_switch_account");
        // Switching account logs out and closes the center, after which the main login screen can
        // open again.
        waitUntil("logout", () -> received("onLogout"));
        assertFalse(center.isShowing());
        mainLogin();
    }

    @Test
    public void realNameDialogsVerifyAGoodNameAndIdAndTellTheListeners() {
        logIn();
        List<Integer> statuses = new ArrayList<>();
        // Every auth status is collected; the one success below must add 1 exactly once.
        WFUser.getInstance().setRealNameAuthCallBack(statuses::add);
        boolean[] finished = {false};
        WFUser.getInstance().realNameAuthWithoutTipDialog(activity, 1, "verify first", new BindIdCardDialogCloseListener() {
            @Override
            public void onFinish() {
                finished[0] = true;
            }

            @Override
            public void onCancel() {
            }
        });
        Dialog verify = await(AcWfVerifiedDialog.class);
        assertEquals("verify first", textOf(verify, "tv_verified_content"));
        type(verify, "et_verified_name", "张三");
        // This card number is refused: the failure toast shows and the dialog stays open.
        type(verify, "et_verified_card", "110101209901011234");
        click(verify, "tv_verified_confirm");
        waitToast("account_string_realname_fail");
        assertTrue(verify.isShowing());
        type(verify, "et_verified_card", "110101199001011234");
        click(verify, "tv_verified_confirm");
        waitToast("account_string_realname_success");
        // Success calls the listener's onFinish, reports status 1 and saves "1" as the auth
        // status.
        assertTrue(finished[0]);
        assertEquals(List.of(1), statuses);
        assertEquals("1", WFASPUtil.getUserAuthStatus(activity));

        WFUser.getInstance().realNameAuth(activity);
        // A new call builds a fresh dialog instead of showing the old instance again.
        assertNotSame(verify, await(AcWfVerifiedDialog.class));
        // The accepted card number must not appear in any log line.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("110101199001011234"));
        }
    }

    @Test
    public void floatButtonOpensUserCenterAndServiceFromTheHostsAndLinksOpenWebActivity() throws Exception {
        Dialog main = mainLogin();
        TextView terms = view(main, "tv_main_terms");
        ClickableSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class);
        // The terms text holds two links, service first and privacy second, and each opens
        // WebActivity with its url.
        assertEquals(2, links.length);
        links[0].onClick(terms);
        assertWebActivity(text("service_url"));
        links[1].onClick(terms);
        assertWebActivity(text("privacy_url"));
        logIn();

        // Menu item 2 opens the user center; item 3 opens customer service.
        tapFloatButton().getMenu().performIdentifierAction(2, 0);
        WebView center = view(await(AcWfUserCenterDialog.class), "wb_account_center_main");
        String url = shadowOf(center).getLastLoadedUrl();
        // The user center page loads from the configured UserCenterUrl plus the h5 index path with
        // a query.
        assertTrue(url, url.startsWith(WFSDK.getInstance().getSDKParams().getString("UserCenterUrl") + "/h5/index.html#/?"));
        String link = server.url() + "/uc/h5/activity.html?act=1";
        // The user center's client takes over the link (returns true) and instead starts
        // WebActivity with it.
        assertTrue(shadowOf(center).getWebViewClient().shouldOverrideUrlLoading(center, link));
        Intent web = assertWebActivity(link);
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        // WebActivity loads the url passed in its extra.
        assertEquals(link, shadowOf((WebView) page.findViewById(WFUniR.getViewID(page, "wv_web_act"))).getLastLoadedUrl());

        tapFloatButton().getMenu().performIdentifierAction(3, 0);
        WebView service = view(await(AcWfCustomerServiceDialog.class), "wv_service");
        String kf = shadowOf(service).getLastLoadedUrl();
        // The service page is built on the OL host.
        assertTrue(kf, kf.startsWith(WFSDK.getInstance().getOLHost() + "/kf/index.html#/?"));
    }

    // A recreated float button leaves no old one behind, and an image the media store refuses answers the page
    @Test
    public void aRecreatedFloatButtonReplacesTheOldAndARefusedImageAnswersTheServicePage() throws Exception {
        logIn();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int views = decor.getChildCount();
        // A second service instance, apart from the one the base class binds.
        FloatBinder binder = (FloatBinder) Robolectric.setupService(AcWfFloatViewService.class).onBind(null);
        binder.createFloat(activity);
        binder.reCreateFloat(activity);
        binder.removeFloat();
        // Create, recreate and remove leave the decor with its first child count, so recreating
        // does not stack buttons.
        assertEquals(views, decor.getChildCount());

        tapFloatButton().getMenu().performIdentifierAction(3, 0);
        WebView service = view(await(AcWfCustomerServiceDialog.class), "wv_service");
        List<Uri[]> answers = new ArrayList<>();
        // Each answer the chooser gives is added to the list.
        shadowOf(service).getWebChromeClient().onShowFileChooser(service, answers::add, null);
        File image = new File(activity.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A media provider that refuses inserts is registered before the picked image comes back.
        Robolectric.setupContentProvider(RefusingMediaStore.class, "media");
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The chooser's result is delivered to the activity with the picked file's uri.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertEquals(1, answers.size());
        // The page gets exactly one answer, and it is null.
        assertNull(answers.get(0));
    }

    /** A media store that takes no new image, as without the right to write it. */
    public static class RefusingMediaStore extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Returning null for every insert is the refusal this test relies on.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    // With no user center page configured, the login still reaches the game
    @Test
    public void withoutAUserCenterUrlTheLoginStillReachesTheGame() throws Exception {
        JSONObject params = WFCommonUtil.getDefaultMetaInfoOrAssetsJsonObject(activity, WFSDK.CONFIG_NAME).getJSONObject("params");
        // An empty UserCenterUrl replaces the configured one for this test only, since the next
        // test's Application loads the shipped params again.
        useParams(params.put("UserCenterUrl", ""));
        String name = logIn();
        assertTrue(lastReceived("onLoginResult").contains("userId=" + name + ","));
    }

    // Offline, the register screen does not stay behind its spinner
    @Test
    public void offlineTheRegisterScreenClosesItsSpinner() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes the device appear offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(mainLogin(), "ll_main_quick_game");
        await(AcWfRegisterDialog.class);
        // No progress dialog may still be showing once the register screen is up.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof ProgressDialog && d.isShowing());
        }
    }

    @Test
    public void logoutTellsTheGameAndTheNextStartShowsTheLoginScreen() {
        logIn();
        int tokenLogins = server.hits(API + "31/0/0");
        WFUser.getInstance().logout();
        waitUntil("logout", () -> received("onLogout"));
        // Logout hides the float button.
        assertEquals(View.GONE, floatButton().getVisibility());
        restartGame();
        mainLogin();
        // The token-login count is unchanged, so the restart reached the login screen without a
        // token login.
        assertEquals(tokenLogins, server.hits(API + "31/0/0"));
    }

    @Test
    public void withOpenAliFangPaLoginRequestsCarryTheWToken() throws Exception {
        JSONObject params = WFCommonUtil.getDefaultMetaInfoOrAssetsJsonObject(activity, WFSDK.CONFIG_NAME).getJSONObject("params");
        // With OpenAliFangPa set to 1, the login request to 1/0/0 must carry a wToken of 64
        // lowercase hex characters.
        useParams(params.put("OpenAliFangPa", 1));
        logIn();
        String wToken = server.lastWToken(API + "1/0/0");
        // String.valueOf keeps the failure message readable when no wToken was sent.
        assertTrue(String.valueOf(wToken), wToken != null && wToken.matches("[0-9a-f]{64}"));
    }

    // The login reply's controls come before the game's login result
    @Test
    public void serverControlsAskForAPhoneThenTheRealNameBeforeTheGameGetsTheLogin() {
        String name = newAccount();
        // These controls make the login ask first for a phone and then for the real name. The
        // finally block restores 0, 0, 0 even if an assertion fails, so later tests log in
        // plainly.
        server.setControls(1, 0, 1);
        try {
            submitLogin(name, PASSWORD);
            // Backing out of the phone step still moves on to the real-name step.
            click(await(AcWfBindPhoneDialog.class), "layout_back");
            Dialog verify = await(AcWfVerifiedDialog.class);
            // The game has no login result while the real name is still pending.
            assertFalse(received("onLoginResult"));
            type(verify, "et_verified_name", "李四");
            type(verify, "et_verified_card", "110101198001011234");
            click(verify, "tv_verified_confirm");
            waitUntil("login result", () -> received("onLoginResult"));
            assertTrue(lastReceived("onLoginResult").contains("userId=" + name + ","));
        } finally {
            server.setControls(0, 0, 0);
        }
    }

    // ---- helpers ----

    private static String field(String line, String key) {
        // Captures the value after key= up to the next comma or closing brace; for example, token
        // in {userId=u1, token=ab12} gives ab12.
        Matcher m = Pattern.compile(key + "=([^,}]*)").matcher(line);
        assertTrue(line, m.find());
        return m.group(1);
    }

    /** Account center, then account management with its bind info loaded. */
    private Dialog management() {
        WFUser.getInstance().showAccountCenter();
        click(await(AcWfAccountCenterDialog.class), "ll_center_account_management");
        Dialog manage = await(AcWfAccountManagementDialog.class);
        awaitAccountCalls();
        return manage;
    }

    private View floatButton() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The float button is taken as the decor's last child and must be exactly a TextView, not
        // a subclass.
        View button = decor.getChildAt(decor.getChildCount() - 1);
        assertEquals(TextView.class, button.getClass());
        return button;
    }

    private PopupMenu tapFloatButton() {
        View button = floatButton();
        // A down and an up at the same point make a tap, which opens the popup menu read below.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    private Intent assertWebActivity(String url) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Each call takes the next started intent, so two link checks in a row read two separate
        // starts.
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));
        return intent;
    }
}
