// Stand-in for the TopOn SDK (com.anythink.core.api.ATAdInfo): details of the ad being shown.
package com.anythink.core.api;

/**
 * Holds only these six values; the SDK's ATAdInfo also reports revenue, for example through
 * getEcpm.
 */
public class ATAdInfo {
    private final int networkFirmId;
    private final String networkPlacementId;
    private final String adsourceId;
    private final String showId;
    private final String topOnPlacementId;
    private final String topOnAdFormat;

    public ATAdInfo(int networkFirmId, String networkPlacementId, String adsourceId, String showId,
                    String topOnPlacementId, String topOnAdFormat) {
        this.networkFirmId = networkFirmId;
        this.networkPlacementId = networkPlacementId;
        this.adsourceId = adsourceId;
        this.showId = showId;
        this.topOnPlacementId = topOnPlacementId;
        this.topOnAdFormat = topOnAdFormat;
    }

    public int getNetworkFirmId() {
        return networkFirmId;
    }

    public String getNetworkPlacementId() {
        return networkPlacementId;
    }

    public String getAdsourceId() {
        return adsourceId;
    }

    public String getShowId() {
        return showId;
    }

    public String getTopOnPlacementId() {
        return topOnPlacementId;
    }

    public String getTopOnAdFormat() {
        return topOnAdFormat;
    }
}
