/*
 * Fans every analytics callback out to a set of plugins. The constructor asks WFPluginFactory for
 * plugin types 20, 21 and 22 and keeps each non-null result in that order. Each overridden method
 * then logs once and passes the same argument to every kept plugin in turn. The list is filled
 * only during construction, so a plugin the factory cannot create at that point is never called.
 */
package com.wf.sdk.event;

import android.app.Activity;

import com.wf.sdk.adaimpl.WFAppEventsAdapter;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.obj.WFUserRoleInfo;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFPluginFactory;

import java.util.ArrayList;
import java.util.List;

public class AppEventsAllWFSDK extends WFAppEventsAdapter {

    protected static final String TAG = AppEventsAllWFSDK.class.getSimpleName();

    /**
     * Filled once by initAppEventPlugin and only read afterwards; if no plugin type could be
     * created it stays empty and every callback just logs.
     */
    private List<WFAppEventsAdapter> appEventPlugins = new ArrayList<WFAppEventsAdapter>();

    public AppEventsAllWFSDK(Activity context) {
        initAppEventPlugin();
    }

    @Override
    public void init() {
        WFLogUtil.iT(TAG,"统计初始化，统计插件数量 == "  + appEventPlugins.size());
        // Plugins run in list order on the caller's thread, as in every forwarding loop below; if
        // one throws, the loop stops and the plugins after it miss this call.
        for (WFAppEventsAdapter plugin : appEventPlugins) {
            plugin.init();
        }
    }

    @Override
    public void login(String accountId) {
        WFLogUtil.iT(TAG,"统计登录");
        for (WFAppEventsAdapter plugin : appEventPlugins) {
            plugin.login(accountId);
        }
    }

    @Override
    public void register(String accountId) {
        WFLogUtil.iT(TAG,"统计注册");
        for (WFAppEventsAdapter plugin : appEventPlugins) {
            plugin.register(accountId);
        }
    }

    @Override
    public void payStart(WFPayParams data) {
        WFLogUtil.iT(TAG,"统计支付开始");
        for (WFAppEventsAdapter plugin : appEventPlugins) {
            plugin.payStart(data);
        }
    }

    @Override
    public void paySucess(WFPayParams data) {
        WFLogUtil.iT(TAG,"统计支付成功");
        for (WFAppEventsAdapter plugin : appEventPlugins) {
            plugin.paySucess(data);
        }
    }

    @Override
    public void payFail(WFPayParams data) {
        WFLogUtil.iT(TAG,"统计支付失败");
        for (WFAppEventsAdapter plugin : appEventPlugins) {
            plugin.payFail(data);
        }
    }

    @Override
    public void setEvent(String eventName) {
        WFLogUtil.iT(TAG,"统计事件 " +eventName);
        for (WFAppEventsAdapter plugin : appEventPlugins) {
            plugin.setEvent(eventName);
        }
    }

    @Override
    public void setEvent(WFUserRoleInfo userExtraData) {
        WFLogUtil.iT(TAG,"统计事件 " +userExtraData);
        for (WFAppEventsAdapter plugin : appEventPlugins) {
            plugin.setEvent(userExtraData);
        }
    }

    @Override
    public void toOLStore() {
        WFLogUtil.iT(TAG, "toOLStore");
        for (WFAppEventsAdapter plugin : appEventPlugins) {
            plugin.toOLStore();
        }
    }

    private void initAppEventPlugin(){
        WFLogUtil.iT(TAG,"统计插件反射初始化");
        // Plugin type ids of the statistics plugins
        int[] eventTypeArr = new int[]{20, 21, 22};
        for (int i = 0; i < eventTypeArr.length; i++) {
            // The factory result is cast directly, so an object that is not a WFAppEventsAdapter
            // raises ClassCastException here and ends construction.
            WFAppEventsAdapter eventsPlugin = (WFAppEventsAdapter)WFPluginFactory.getInstance().initPlugin(eventTypeArr[i]);
            // A null means that plugin type could not be created; skipping it keeps null out of
            // the forwarding loops.
            if(eventsPlugin != null)
                appEventPlugins.add(eventsPlugin);
        }
    }
}
