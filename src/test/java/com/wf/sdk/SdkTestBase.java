package com.wf.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.wf.example.ExampleGameActivity;
import com.wf.sdk.account.AccountWfCenter;
import com.wf.sdk.account.service.AcWfFloatViewService;
import com.wf.sdk.account.view.AcWfAccountLoginDialog;
import com.wf.sdk.account.view.AcWfMainLoginDialog;
import com.wf.sdk.utils.WFUniR;
import com.wf.stub.server.WFStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.util.function.BooleanSupplier;

/**
 * Starts the example game with the shipped config against the stand-in server, as a game runs
 * the SDK, and offers waits and clicks on what the SDK shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected WFStubServer server;
    protected ActivityController<ExampleGameActivity> game;
    protected Activity activity;

    @Before
    public void startGame() {
        // The account singletons outlive a test's game activity: start each test without their dialogs.
        AccountWfCenter.getInstance().mainLoginDailog = null;
        AcWfMainLoginDialog.INSTANCE = null;
        AcWfAccountLoginDialog.INSTANCE = null;
        server = WFStubServer.start(URI.create(WFSDK.getInstance().getOLHost()).getPort());
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), AcWfFloatViewService.class),
                Robolectric.setupService(AcWfFloatViewService.class).onBind(null));
        ExampleGameActivity.RECEIVED.clear();
        game = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        activity = game.get();
        idle();
    }

    @After
    public void closeGame() {
        game.pause().stop().destroy();
    }

    /** Runs what is queued on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background requests post back to it). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    protected static boolean received(String prefix) {
        for (String line : ExampleGameActivity.RECEIVED) {
            if (line.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The view with the given id name in the dialog. */
    protected static <T extends View> T view(Dialog dialog, String idName) {
        T v = dialog.findViewById(WFUniR.getViewID(dialog.getContext(), idName));
        assertTrue("no view " + idName, v != null);
        return v;
    }

    protected static void type(Dialog dialog, String idName, String text) {
        TextView v = view(dialog, idName);
        v.setText(text);
    }

    protected static void click(Dialog dialog, String idName) {
        view(dialog, idName).performClick();
        idle();
    }

    /** Logs a new account in through the game's login call and the login dialogs; returns its name. */
    protected String logIn() {
        String name = "u" + Long.toString(System.nanoTime(), 36);
        server.addAccount(name, "pass123", null, null);
        com.wf.sdk.plug.WFUser.getInstance().login();
        idle();
        click(latestDialog(), "ll_main_alread_account");
        Dialog login = latestDialog();
        type(login, "et_account_login_username", name);
        type(login, "et_account_login_password", "pass123");
        click(login, "bt_account_login_confirm");
        waitUntil("login", () -> received("onLoginResult"));
        return name;
    }
}
