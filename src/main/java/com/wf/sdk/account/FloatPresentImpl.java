/*
 * Keeps one process-wide presenter that binds AcWfFloatViewService for an Activity and drives the
 * floating button through the service's FloatBinder. CreateFloat starts the bind, and
 * onServiceConnected then creates the button for the stored Activity. After that, showFloat and
 * hideFloat may be used. destoryFloat removes the button, resets the state and unbinds from the
 * Activity that bound.
 */
package com.wf.sdk.account;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.wf.sdk.account.iwfcallback.AcWfIFloatUI;
import com.wf.sdk.account.service.AcWfFloatViewService;
import com.wf.sdk.utils.WFLogUtil;

/**
 * Binds AcWfFloatViewService, which holds the floating button. Binding is asynchronous, so
 * isCreateFloat stays false until the service has created the button.
 */
public class FloatPresentImpl implements AcWfIFloatUI {
    private static final String TAG = FloatPresentImpl.class.getSimpleName();
    private static FloatPresentImpl instance;

    private Activity mActivity;
    private AcWfFloatViewService.FloatBinder mBinder;
    private boolean isCreateFloat;

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            WFLogUtil.iT(TAG, "onServiceConnected");
            // The cast needs the service to return its FloatBinder in this process. mActivity must
            // still be set, because createFloat receives it.
            mBinder = (AcWfFloatViewService.FloatBinder) service;
            mBinder.createFloat(mActivity);
            isCreateFloat = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBinder = null;
            isCreateFloat = false;
        }
    };

    private FloatPresentImpl() {
    }

    public static FloatPresentImpl getInstance() {
        if (instance == null) {
            instance = new FloatPresentImpl();
        }
        return instance;
    }

    public void CreateFloat(Activity activity) {
        mActivity = activity;
        activity.bindService(new Intent(activity, AcWfFloatViewService.class), mConnection, Context.BIND_AUTO_CREATE);
    }

    public boolean isCreateFloat() {
        return isCreateFloat;
    }

    public void showFloat() {
        // mBinder is null until onServiceConnected and again after destoryFloat, so check
        // isCreateFloat first.
        mBinder.show();
    }

    public void hideFloat(Activity activity) {
        // Same precondition as showFloat: the service must be connected.
        mBinder.hide();
    }

    @Override
    public void destoryFloat() {
        if (mBinder != null) {
            mBinder.removeFloat();
            mBinder = null;
        }
        isCreateFloat = false;
        // Unbinding uses the Activity that bound. Clearing it makes a second destoryFloat skip the
        // unbind.
        if (mActivity != null) {
            mActivity.unbindService(mConnection);
            mActivity = null;
        }
    }
}
