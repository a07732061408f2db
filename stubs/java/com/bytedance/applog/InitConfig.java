// Stand-in for the TouTiao AppLog SDK (com.bytedance.applog.InitConfig): the values AppLog.init records.
package com.bytedance.applog;

/**
 * The setters only store values that toString prints; the SDK's config changes how it behaves.
 */
public class InitConfig {
    final String appId;
    final String channel;
    String appName;
    int uriConfig;
    boolean enablePlay;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    @Override
    public String toString() {
        return "appId=" + appId + " channel=" + channel + " appName=" + appName
                + " uriConfig=" + uriConfig + " enablePlay=" + enablePlay;
    }
}
