package com.wf.sdk.account;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.wf.example.ExampleGameActivity;
import com.wf.sdk.SdkTestBase;
import com.wf.sdk.account.net.okhttp.OkHttpUtils;
import com.wf.sdk.account.view.AcWfMainLoginDialog;
import com.wf.sdk.plug.WFUser;
import com.wf.sdk.utils.WFUniR;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Account tests: the login screens as a player meets them, on unique accounts of the stand-in server. */
public abstract class AccountTestBase extends SdkTestBase {
    private static int seq;

    @Before
    public void forgetRealNameCallback() {
        WFUser.getInstance().setRealNameAuthCallBack(null);
    }

    /** The game closes and starts again (same app data). */
    protected void restartGame() {
        game.pause().stop().destroy();
        ExampleGameActivity.RECEIVED.clear();
        game = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        activity = game.get();
        idle();
    }

    /** The last shown dialog of the class, once it shows. */
    protected static <T extends Dialog> T await(Class<T> type) {
        waitUntil(type.getSimpleName(), () -> last(type) != null && last(type).isShowing());
        return last(type);
    }

    private static <T extends Dialog> T last(Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i))) {
                return type.cast(shown.get(i));
            }
        }
        return null;
    }

    /** Waits until the account requests in flight have answered on the main thread. */
    protected static void awaitAccountCalls() {
        Dispatcher d = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        waitUntil("account requests", () -> d.runningCallsCount() + d.queuedCallsCount() == 0);
        idle();
    }

    protected static String newName() {
        return "t3u" + Long.toString(System.nanoTime() % 100000000000L, 36) + (++seq);
    }

    protected static String newPhone() {
        return String.format("139%08d", (System.nanoTime() / 1000 + ++seq) % 100000000);
    }

    protected String text(String name) {
        return activity.getString(WFUniR.getStringId(activity, name));
    }

    protected void waitToast(String stringName) {
        String want = text(stringName);
        waitUntil("toast " + want, () -> want.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** WFUser.login with no saved login: the main login screen. */
    protected Dialog mainLogin() {
        WFUser.getInstance().login();
        waitUntil("main login screen", () -> latestDialog() instanceof AcWfMainLoginDialog && latestDialog().isShowing());
        return latestDialog();
    }

    /** Logs in through "existing account" and waits for the game's login result. */
    protected void loginAs(String name, String password) {
        submitLogin(name, password);
        waitUntil("login result", () -> received("onLoginResult"));
    }

    protected void submitLogin(String name, String password) {
        click(mainLogin(), "ll_main_alread_account");
        Dialog login = latestDialog();
        type(login, "et_account_login_username", name);
        type(login, "et_account_login_password", password);
        click(login, "bt_account_login_confirm");
    }

    /** A new server account with the password "secret123", logged in. */
    protected String loggedIn(String phone, String email) {
        String name = newName();
        server.addAccount(name, "secret123", phone, email);
        loginAs(name, "secret123");
        return name;
    }

    protected static String lastReceived(String prefix) {
        String found = null;
        for (String line : ExampleGameActivity.RECEIVED) {
            if (line.startsWith(prefix)) {
                found = line;
            }
        }
        assertTrue("nothing received starting with " + prefix, found != null);
        return found;
    }

    /** A plain HTTP request to the stand-in server; form is null for GET. Gives status and body. */
    protected static String fetch(String url, String... form) throws IOException {
        Request.Builder req = new Request.Builder().url(url);
        if (form.length > 0) {
            FormBody.Builder body = new FormBody.Builder();
            for (int i = 0; i < form.length; i += 2) {
                body.add(form[i], form[i + 1]);
            }
            req.post(body.build());
        }
        try (Response r = new OkHttpClient().newCall(req.build()).execute()) {
            return r.code() + " " + r.body().string();
        }
    }

    /** The server knows token as the session token of uid. */
    protected void assertServerToken(String uid, String token) throws IOException {
        String reply = fetch(server.url() + "/uc/api/activity/has", "accessToken", token, "uid", uid);
        assertTrue(reply, reply.startsWith("200 {\"code\":0"));
    }
}
