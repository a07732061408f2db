package com.wf.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;

import com.wf.sdk.account.service.AcWfFloatViewService;

import com.wf.sdk.plug.WFUser;
import com.wf.stub.server.WFStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the example game under Robolectric (the Android host here) with the shipped config and
 * the local stand-in server, asks for the login screen, then closes the game.
 * Run: mvn -q test -Dtest=ExampleGame -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    @Test
    public void play() {
        // Started before the activity so anything sent at startup finds a server on this port,
        // which Config.requestUrl also names.
        WFStubServer.start(18765);
        // Robolectric binds no service by itself: hand the float-button service's binder to it, as Android would.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), AcWfFloatViewService.class),
                Robolectric.setupService(AcWfFloatViewService.class).onBind(null));
        ActivityController<ExampleGameActivity> game = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        // Runs the main-thread work posted during startup, such as init results and the service
        // connection, before login is asked for.
        shadowOf(Looper.getMainLooper()).idle();
        WFUser.getInstance().login();
        // Runs what login posted, so the dialog check below sees a login screen if one was shown.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("[game] login screen shown: " + (org.robolectric.shadows.ShadowDialog.getLatestDialog() != null));
        // The full teardown lets onPause, onStop and onDestroy reach the SDK too.
        game.pause().stop().destroy();
    }
}
