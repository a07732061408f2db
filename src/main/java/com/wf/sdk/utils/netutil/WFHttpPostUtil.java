/*
 * Encodes a request's params into a form body, sends it over HttpURLConnection and turns a 2xx
 * reply into a JSONObject. Every failure ends as a null result instead of an exception. In this
 * code it runs on background threads: WFHttpAsyncTask's doInBackground and WFSubmitExtraDataUtil's
 * sender.
 */
package com.wf.sdk.utils.netutil;

import android.content.Context;

import com.wf.sdk.obj.WFRequestBean;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.fileutil.WFCloseUtils;
import com.wf.sdk.utils.fileutil.WFFileUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * Posts a request's params as an application/x-www-form-urlencoded UTF-8 form and reads the reply
 * body as JSON. Must run off the main thread.
 */
public class WFHttpPostUtil {

    private static final String TAG = WFHttpPostUtil.class.getSimpleName();
    /**
     * Connecting and reading each get 15 seconds. These are separate limits, so one call can take
     * longer than 15 seconds in total.
     */
    private static final int TIMEOUT_MS = 15000;

    /**
     * The reply as a JSONObject, or null on any failure (network, HTTP status, body not JSON).
     * A JSONObject param is sent as its text; a null param as an empty value.
     */
    public static JSONObject doHttpPostReturnJsonObject(Context context, WFRequestBean requestBean) {
        HttpURLConnection conn = null;
        OutputStream out = null;
        InputStream in = null;
        try {
            StringBuilder form = new StringBuilder();
            // Pairs are joined with '&' in the map's iteration order, and key and value are both
            // percent-encoded: {"a":"x y","h":2} gives a=x+y&h=2.
            for (Map.Entry<String, ?> entry : requestBean.getParams().entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                Object value = entry.getValue();
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
            }
            WFLogUtil.iT(TAG, "post " + requestBean.getUrl() + " " + form);
            byte[] body = form.toString().getBytes("UTF-8");

            conn = (HttpURLConnection) new URL(requestBean.getUrl()).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Content-Length is set to the count of encoded bytes, which is why the length is
            // taken after getBytes.
            conn.setFixedLengthStreamingMode(body.length);
            out = conn.getOutputStream();
            out.write(body);
            out.flush();

            // The status is read here. A 404 returns null without the body being read. A 204
            // passes this check, but its empty body fails to parse below, so it also gives null.
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                WFLogUtil.iT(TAG, "http status " + code);
                return null;
            }
            in = conn.getInputStream();
            String reply = new String(WFFileUtils.toByteArray(in), "UTF-8");
            WFLogUtil.iT(TAG, "reply " + reply);
            // A body that is a JSON array or plain text throws here, and the catch turns that into
            // null.
            return new JSONObject(reply);
        } catch (Exception e) {
            WFLogUtil.iT(TAG, "post failed: " + e);
            return null;
        } finally {
            // Both streams are closed before disconnect. Either may still be null if the failure
            // came earlier.
            WFCloseUtils.close(out);
            WFCloseUtils.close(in);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
