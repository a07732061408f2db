/*
 * Builds an ad request URL from a list of package names. loadPackages stores the list and, when a
 * listener exists, hands loadListener to the task loader. The listener's a() encodes the packages
 * as a JSON array of {p, v} objects, adds it as the clever parameter with the fixed fields from
 * fillParams, encodes all params into the p query value and writes url. When the loader reports
 * status e of a_2, the handler receives cleverLoadedMsg. Both setters must be called before
 * loading for their values to reach the parameters.
 */
package com.obsadex.request;

import android.content.Context;
import android.text.TextUtils;

import com.obsadex.Config;
import com.obsadex.net.ParamEncoder;
import com.obsadex.task.TaskManager;
import com.mintegral.msdk.MIntegralConstans;
import com.mintegral.msdk.base.common.net.l;
import com.mintegral.msdk.base.utils.g;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CleverCampaignRequest extends BaseRequest {
    private String logTag = "ReqCampaignManager"; // 打印TAG
    private List<String> packageList;
    private String keyword;
    private String pkgSource;
    /**
     * A value of "2" turns the first package into the pkg_source parameter; any other value omits
     * that parameter.
     */
    private String cleverType = "1";
    /**
     * Sent as clever_update in decimal text, so 0 becomes "0".
     */
    private int cleverUpdateValue = 0;

    /**
     * 是否附加“ildt”参数，默认为false
     */
    private boolean ildtEnabled = false;


    public CleverCampaignRequest(Context context) {
        super(context);
        // The params object shared with loadListener, which fills and encodes it.
        this.params = new l();
    }

    public final void setCleverType(String cleverType) {
        this.cleverType = cleverType;
    }

    public final void setCleverUpdateValue(int cleverUpdateValue) {
        this.cleverUpdateValue = cleverUpdateValue;
    }

    public final void loadPackages(List<String> list) {
        // A null list is ignored, leaving the earlier packages and url as they were.
        if (list == null) {
            return;
        }
        packageList = list;
        keyword = null;
        // loadListener is assigned by its field initializer before this constructor body runs, so
        // a fully constructed object takes this branch.
        if (loadListener != null) {
            TaskManager.getInstance(this.context).getLoader().a(loadListener, new com.mintegral.msdk.base.common.f.a.b() {
                @Override
                public final void a(int status) {
                    // Other statuses, or a missing context or handler, send no message.
                    if (status == com.mintegral.msdk.base.common.f.a.a_2.e && context != null && handler != null) {
                        handler.sendEmptyMessage(cleverLoadedMsg);
                    }
                }
            });
        }
    }

    private com.mintegral.msdk.base.common.f.a loadListener = new com.mintegral.msdk.base.common.f.a() {
        @Override
        public final void a() {
            // Reads the fields once so the whole build works on one list reference even if
            // loadPackages runs again meanwhile.
            List<String> packages = packageList;
            String key = keyword;
            try {
                // A null or empty list skips the clever parameter and fillParams, but the params
                // are still encoded below.
                if (packages != null && packages.size() != 0) {
                    if (!TextUtils.isEmpty(key)) {
                    }
                    JSONArray jsArr = new JSONArray();
                    int size = packages.size();
                    if (cleverType.equals("2")) {
                        // For ["com.a", "com.b"], pkgSource becomes "com.a"; this must happen
                        // before fillParams, which reads it for type "2".
                        pkgSource = packages.get(0);
                    }
                    for (int i = 0; i < size; i++) {
                        JSONObject jsObj = new JSONObject();
                        // Two packages give [{"p":"com.a","v":""},{"p":"com.b","v":""}].
                        jsObj.put("p", packages.get(i));
                        // 添加字段“v”，Android不传
                        jsObj.put("v", "");
                        jsArr.put(jsObj);
                    }

                    String encodedEk = com.mintegral.msdk.base.utils.a.b(jsArr.toString());
                    if (params != null && context != null) {
                        params.a("clever", encodedEk);
                        fillParams(params);
                    }
                }
            } catch (Throwable t) {
                // Any failure while building is swallowed, printed only in debug, so encoding
                // below still runs with whatever params hold.
                if (MIntegralConstans.DEBUG) {
                    t.printStackTrace();
                }
            }
            try {
                // Failures here are logged by message and do not stop the URL build.
                com.mintegral.msdk.base.common.net.a.e.d(params);
            } catch (Exception e) {
                g.a(logTag, e.getMessage());
            }
            String p = "";
            if (null != params) {
                p = ParamEncoder.encode(params.c());
            }
            // url is replaced only when the encoded output is non-empty; otherwise the previous
            // url stays.
            if (!TextUtils.isEmpty(p)) {
                url = Config.requestUrl + "?" + "p=" + p;
            }
        }

        @Override
        public final void b() {
        }
    };


    @Override
    protected final void fillParams(l requestParams) {
        // Base fields go in first, then the fixed single-ad values; cleverType and
        // cleverUpdateValue are read at call time, not at construction.
        super.fillParams(requestParams);
        requestParams.a("clever_type", cleverType);
        requestParams.a("ad_num", "1");
        requestParams.a("tnum", "0");
        requestParams.a("only_impression", "1");
        requestParams.a("ping_mode", "1");
        requestParams.a("offset", "0");
        g.a(logTag, "cleverTypeUpValue:" + cleverUpdateValue);
        requestParams.a("clever_update", (cleverUpdateValue + ""));

        if (cleverType.equals("2")) {
            requestParams.a("pkg_source",
                    com.mintegral.msdk.base.utils.c.a(pkgSource, this.context));

        }

        if (ildtEnabled) {
            requestParams.a("ildt", "1");
        }
    }
}
