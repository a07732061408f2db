package com.wf.sdk.utils.netutil;

import android.text.TextUtils;

import com.wf.sdk.WFSDK;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.obj.WFRequestBean;
import com.wf.sdk.utils.fileutil.WFSPUtil;

import org.json.JSONObject;

/**
 * Builds the pay requests to the OL host: create order at /z/order and query order at /z/order/query.
 * Params: a app id, b sub app id, d channel id, e sub channel id, f user id, g pay sdk name, h pay type,
 * i product id, j product name, k price in cents, l cp order id, m cp extension, cv callback version,
 * v request version, t extra JSON.
 */
public class WFRequestParamUtil {

    /** Create-order request. */
    public static WFRequestBean getPayRequesBeanBySdkName(JSONObject extra, String sdkName, String callbackVersion,
                                                          String requestVersion, int payType, WFPayParams params) {
        // Built as the query request first and then pointed at /z/order, so create and query carry
        // the same params.
        WFRequestBean requestBean = getPayRequesBeanBySdkName(extra, sdkName, payType, params);
        // cv and v are sent only when non-empty.
        if (!TextUtils.isEmpty(callbackVersion)) {
            requestBean.addParam("cv", callbackVersion);
        }
        if (!TextUtils.isEmpty(requestVersion)) {
            requestBean.addParam("v", requestVersion);
        }
        // Replaces the query URL set by the base builder.
        requestBean.setUrl(WFSDK.getInstance().getOLHost() + "/z/order");
        return requestBean;
    }

    /** Order request with the extra JSON in "t"; aimed at the query URL (the caller adds "u"). */
    public static WFRequestBean getPayRequesBeanBySdkName(JSONObject extra, String sdkName, int payType,
                                                          WFPayParams params) {
        WFRequestBean requestBean = getPayRequesBeanBySdkName(sdkName, payType, params);
        // "t" is left out when extra is null.
        if (extra != null) {
            requestBean.addParam("t", extra);
        }
        return requestBean;
    }

    /** Order request with the common ids and pay fields only; aimed at the query URL. */
    public static WFRequestBean getPayRequesBeanBySdkName(String sdkName, int payType, WFPayParams params) {
        WFSDK sdk = WFSDK.getInstance();
        WFRequestBean requestBean = new WFRequestBean();
        // The URL is the same for every sdkName; getQueryOrderUrl does not use it.
        requestBean.setUrl(getQueryOrderUrl(sdkName));
        requestBean.addParam("a", sdk.getSefSDKAppID());
        requestBean.addParam("b", sdk.getSubSDKAppId());
        requestBean.addParam("d", sdk.getCurrChannel());
        requestBean.addParam("e", sdk.getSubChannelID());
        // Empty string when no user id has been stored.
        requestBean.addParam("f", WFSPUtil.getString(sdk.getApplication(), "USER_ID_TO_ACCOUNT", ""));
        requestBean.addParam("g", sdkName);
        requestBean.addParam("h", payType);
        // Without params only the ids, g and h are sent; i to m are left out.
        if (params != null) {
            requestBean.addParam("i", params.getWfProductId());
            requestBean.addParam("j", params.getCpProductName());
            requestBean.addParam("k", params.getCpPrice());
            requestBean.addParam("l", params.getCpOrderID());
            requestBean.addParam("m", params.getCpExtension());
        }
        return requestBean;
    }

    /** The order-query endpoint; the same for every pay sdk. */
    public static String getQueryOrderUrl(String sdkName) {
        return WFSDK.getInstance().getOLHost() + "/z/order/query";
    }
}
