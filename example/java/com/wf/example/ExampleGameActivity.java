/*
 * Forwards each lifecycle callback, activity result and permission result of the game Activity to
 * the WFSDK singleton, always after calling super, and records what the SDK listener receives.
 * onCreate must call init before WFSDK.onCreate: init clears the registered activity callbacks and
 * creates the plugins, so this order lets the callbacks they register get onCreate. WFSDK delivers
 * every listener call on the main thread.
 */
package com.wf.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.wf.sdk.WFSDK;
import com.wf.sdk.itfaces.WFISDKListener;
import com.wf.sdk.obj.WFInitResult;
import com.wf.sdk.obj.WFLoginResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's part of an example game: it starts the SDK with a listener and forwards its
 * lifecycle, as a game embedding the SDK does. Everything it receives is printed.
 */
public class ExampleGameActivity extends Activity {
    /** What the listener received, in order, as printed. */
    public static final List<String> RECEIVED = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init reports exactly one init result per call: the first plugin's report, or else a
        // default WFInitResult. So onInitResult below runs once for each onCreate.
        WFSDK.getInstance().init(this, new WFISDKListener() {
            @Override
            public void onInitResult(WFInitResult result) {
                print("onInitResult " + result);
            }

            @Override
            public void onLoginResult(WFLoginResult result) {
                print("onLoginResult " + result);
            }

            @Override
            public void onLogout() {
                print("onLogout");
            }

            @Override
            public void onResult(int code, String msg) {
                print("onResult " + code + " " + msg);
            }
        });
        WFSDK.getInstance().onCreate();
    }

    /**
     * RECEIVED is static and is never cleared here, so lines from earlier Activity instances stay
     * in it, in arrival order.
     */
    private static void print(String line) {
        RECEIVED.add(line);
        System.out.println("[game] " + line);
    }

    @Override
    protected void onStart() {
        super.onStart();
        WFSDK.getInstance().onStart();
    }

    /**
     * Besides the registered callbacks, WFSDK.onResume and onStop also send resume and stop to the
     * pay-list callbacks while no cashier is showing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        WFSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        WFSDK.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        WFSDK.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WFSDK.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WFSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        WFSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
