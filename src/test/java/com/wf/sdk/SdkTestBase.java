package com.wf.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.wf.example.ExampleGameActivity;
import com.wf.sdk.account.AccountWfCenter;
import com.wf.sdk.account.service.AcWfFloatViewService;
import com.wf.sdk.account.view.AcWfAccountLoginDialog;
import com.wf.sdk.account.view.AcWfMainLoginDialog;
import com.wf.sdk.obj.WFSDKParams;
import com.wf.sdk.plug.WFUser;
import com.wf.sdk.utils.WFUniR;
import com.wf.stub.server.WFStubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Starts the example game with the shipped config against the stand-in server, as a game runs
 * the SDK, and offers waits and clicks on what the SDK shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * Password of every account that newAccount creates.
     */
    protected static final String PASSWORD = "secret123";
    /**
     * Static, so names stay distinct across the tests of one run even if nanoTime repeats.
     */
    private static int seq;
    protected WFStubServer server;
    protected ActivityController<ExampleGameActivity> game;
    protected Activity activity;

    @Before
    public void startGame() {
        // The account singletons outlive a test's game activity: start each test without their dialogs.
        AccountWfCenter.getInstance().mainLoginDailog = null;
        AcWfMainLoginDialog.INSTANCE = null;
        AcWfAccountLoginDialog.INSTANCE = null;
        // A callback set by an earlier test would otherwise hear this test's real-name results.
        WFUser.getInstance().setRealNameAuthCallBack(null);
        // The server listens on the port of the configured host, so the SDK's requests reach it
        // without changing any address.
        server = WFStubServer.start(URI.create(WFSDK.getInstance().getOLHost()).getPort());
        // Binding the float view service yields the binder of a service that was really set up.
        // Without this, the bind would return nothing.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), AcWfFloatViewService.class),
                Robolectric.setupService(AcWfFloatViewService.class).onBind(null));
        launch();
    }

    @After
    public void closeGame() throws InterruptedException {
        // The game is destroyed first, so it starts no new work while the queue drains.
        game.pause().stop().destroy();
        // Reports and orders still in flight would land in the next test's server counts.
        CountDownLatch done = new CountDownLatch(1);
        // The serial executor runs tasks one after another, so once this task runs, the earlier
        // ones are done. The wait is capped at 10 seconds.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(10, TimeUnit.SECONDS);
    }

    /** Starts the example game (again, once the last one is closed). */
    protected void launch() {
        // Clears the previous launch's callbacks, so received() sees only this game's.
        ExampleGameActivity.RECEIVED.clear();
        // setup() runs create, start, resume and the visible step.
        game = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        activity = game.get();
        idle();
    }

    /** The game closes and starts again (same app data). */
    protected void restartGame() {
        game.pause().stop().destroy();
        launch();
    }

    /** Replaces the params the Application stage loaded (each test's Application loads the shipped ones). */
    protected static void useParams(JSONObject params) throws Exception {
        // Replaces the private field by reflection, so renaming it breaks every test that calls
        // this.
        Field field = WFSDK.class.getDeclaredField("sdkParams");
        field.setAccessible(true);
        field.set(WFSDK.getInstance(), new WFSDKParams(params));
    }

    /** Makes the package an installed app. */
    protected void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /** Runs what is queued on the main looper. */
    protected static void idle() {
        // Runs only tasks that are due now. Delayed ones wait for later().
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the main looper's clock on (no real waiting). */
    protected static void later(int seconds) {
        // Runs every task that falls due within that span, in time order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Runs the main looper until the condition holds (background requests post back to it). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        // A real 10-second limit, because the request threads run in real time, unlike the
        // looper's clock.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The 10 ms pause lets those threads move on between checks.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last check after the deadline turns a timeout into a failure that names what was
        // awaited.
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    protected static boolean received(String prefix) {
        for (String line : ExampleGameActivity.RECEIVED) {
            // A prefix match, so "onLogout" matches any logout line whatever its details.
            if (line.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The last shown dialog of the class, once it shows. */
    protected static <T extends Dialog> T await(Class<T> type) {
        // A dialog of the class that was already dismissed does not count.
        waitUntil(type.getSimpleName(), () -> last(type) != null && last(type).isShowing());
        return last(type);
    }

    private static <T extends Dialog> T last(Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from the end, so the newest dialog of the class wins.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i))) {
                return type.cast(shown.get(i));
            }
        }
        return null;
    }

    /** The view with the given id name in the dialog. */
    protected static <T extends View> T view(Dialog dialog, String idName) {
        // The id is resolved by name through WFUniR, as the SDK resolves its own ids.
        T v = dialog.findViewById(WFUniR.getViewID(dialog.getContext(), idName));
        assertTrue("no view " + idName, v != null);
        return v;
    }

    protected static String textOf(Dialog dialog, String idName) {
        return SdkTestBase.<TextView>view(dialog, idName).getText().toString();
    }

    protected static void type(Dialog dialog, String idName, String text) {
        TextView v = view(dialog, idName);
        v.setText(text);
    }

    protected static void click(Dialog dialog, String idName) {
        view(dialog, idName).performClick();
        // Idling afterwards runs whatever the click posted before the test goes on.
        idle();
    }

    /** The SDK's string resource of that name. */
    protected String text(String name) {
        return activity.getString(WFUniR.getStringId(activity, name));
    }

    protected static String newName() {
        // nanoTime % 100000000000 needs at most eight base-36 digits. For example, 12345 gives
        // "9ix", and with seq 1 the name is "u9ix1".
        return "u" + Long.toString(System.nanoTime() % 100000000000L, 36) + (++seq);
    }

    /** A new account of the stand-in server with the password PASSWORD. */
    protected String newAccount() {
        String name = newName();
        server.addAccount(name, PASSWORD, null, null);
        return name;
    }

    /** WFUser.login with no saved login: the main login screen. */
    protected static Dialog mainLogin() {
        WFUser.getInstance().login();
        // Both checks are needed, because the latest dialog can be an older one that is no longer
        // showing.
        waitUntil("main login screen", () -> latestDialog() instanceof AcWfMainLoginDialog && latestDialog().isShowing());
        return latestDialog();
    }

    /** Submits account and password through "existing account" on the main login screen. */
    protected static void submitLogin(String name, String password) {
        // mainLogin() starts a login each time, so this always begins from the main screen.
        click(mainLogin(), "ll_main_alread_account");
        Dialog login = latestDialog();
        type(login, "et_account_login_username", name);
        type(login, "et_account_login_password", password);
        click(login, "bt_account_login_confirm");
    }

    /** Logs a new account in through the game's login call and the login dialogs; returns its name. */
    protected String logIn() {
        String name = newAccount();
        submitLogin(name, PASSWORD);
        // The login counts as done only once the game has its login result.
        waitUntil("login", () -> received("onLoginResult"));
        return name;
    }
}
