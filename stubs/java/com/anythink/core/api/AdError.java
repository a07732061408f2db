// Stand-in for the TopOn SDK (com.anythink.core.api.AdError): why a load or a show failed.
package com.anythink.core.api;

public class AdError {
    private final String desc;

    public AdError(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
