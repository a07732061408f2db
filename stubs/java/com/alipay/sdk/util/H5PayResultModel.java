// Stand-in for the Alipay SDK (com.alipay.sdk.util.H5PayResultModel): result code and return URL
// of an intercepted H5 pay.
package com.alipay.sdk.util;

public class H5PayResultModel {
    private final String resultCode;
    private final String returnUrl;

    public H5PayResultModel(String resultCode, String returnUrl) {
        this.resultCode = resultCode;
        this.returnUrl = returnUrl;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    @Override
    public String toString() {
        return "resultCode=" + resultCode + ", returnUrl=" + returnUrl;
    }
}
