/*
 * Application-level hook that starts the GDT action SDK. onProxyCreate reads the
 * GDTuserActionSetID and GDTAppSecretKey parameters and calls GDTAction.init only when the set ID
 * is non-empty and the running process is the one named after the package. The other two lifecycle
 * callbacks do nothing.
 */
package com.wf.sdk.event;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.qq.gdt.action.GDTAction;
import com.wf.sdk.WFSDK;
import com.wf.sdk.itfaces.WFIApplicationListener;
import com.wf.sdk.utils.WFLogUtil;

public class GDTEventWFApplication implements WFIApplicationListener {

    private static final String TAG = GDTEventWFApplication.class.getSimpleName();

    private String userActionSetID = "";
    private String appSecretKey = "";

    public GDTEventWFApplication(){
    }

    @Override
    public void onProxyCreate() {
        userActionSetID = WFSDK.getInstance().getSDKParams().getString("GDTuserActionSetID");
        appSecretKey = WFSDK.getInstance().getSDKParams().getString("GDTAppSecretKey");
        WFLogUtil.iT(TAG, "gdt统计初始化" + " onProxyCreate " + " userActionSetID="+userActionSetID);
        if(!TextUtils.isEmpty(userActionSetID)){
            // Only initialise in the main process
            if(WFSDK.getInstance().getApplication().getPackageName().equals(getProcessName(WFSDK.getInstance().getApplication()))){
                GDTAction.init(WFSDK.getInstance().getApplication(),userActionSetID,appSecretKey);
            }
        }
    }

    @Override
    public void onProxyAttachBaseContext(Context base) {

    }

    @Override
    public void onProxyConfigurationChanged(Configuration config) {

    }

    private String getProcessName(Context context) {
        String sCurProcessName = null;
        try {

            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // Walks every running process looking for this pid; without a break the last match
            // wins, though pids are unique in the list.
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                    .getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    sCurProcessName = appProcess.processName;

                }
            }
            return sCurProcessName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sCurProcessName;
    }
}
