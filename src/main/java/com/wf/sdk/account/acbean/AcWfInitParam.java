package com.wf.sdk.account.acbean;

/**
 * Ids and switches the account center is started with (AccountWfSDK fills it from the SDK params).
 */
public class AcWfInitParam {
    /**
     * The ids have no default and stay null until set.
     */
    private String appId;
    private String channel;
    private String subAppId;
    // 1 = show the floating button
    public int openFloatView;
    // 1 = customer service in the floating button's menu
    public int openService;
    // 1 = user center (menu entry and the "has activity" query after login)
    public int openUserCenter;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getSubAppId() {
        return subAppId;
    }

    public void setSubAppId(String subAppId) {
        this.subAppId = subAppId;
    }
}
