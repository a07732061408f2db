/*
 * Bound service that owns at most one AcWfFloatView and lets clients manage it through the
 * FloatBinder returned from onBind. Clients call createFloat or reCreateFloat with an Activity,
 * then show or hide the view. Both creation paths destroy any existing view first, so only one
 * floating view exists at a time. removeFloat and onDestroy destroy the view and clear the
 * reference, and show and hide then do nothing until a new view is created.
 */
package com.wf.sdk.account.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.wf.sdk.account.view.AcWfFloatView;

public class AcWfFloatViewService extends Service {
    private static final String TAG = AcWfFloatViewService.class.getSimpleName();
    /**
     * A single binder instance, so every bound client manipulates the same view.
     */
    private FloatBinder mBinder = new FloatBinder();
    private AcWfFloatView mFloatView;

    public AcWfFloatViewService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("FloatService", "onCreate");
    }

    public class FloatBinder extends Binder {
        public void createFloat(Activity activity) {
            // Destroys any existing view before replacing it.
            removeFloat();
            mFloatView = new AcWfFloatView(activity);
        }

        public void show() {
            if (mFloatView != null) {
                mFloatView.show();
            }
        }

        public void hide() {
            if (mFloatView != null) {
                    mFloatView.hide();
            }
        }

        public void removeFloat(){
            if (mFloatView != null) {
                mFloatView.destroy();
                mFloatView = null;
            }
        }

        /**
         * Same as createFloat, the old view destroyed first.
         */
        public void reCreateFloat(Activity activity) {
            removeFloat();
            mFloatView = new AcWfFloatView(activity);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mFloatView != null) {
            mFloatView.destroy();
            mFloatView = null;
        }
    }
}
