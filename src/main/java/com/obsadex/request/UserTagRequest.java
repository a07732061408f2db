/*
 * Builds a POST body from a page id, version, user tag list, keywords and filter list. load stores
 * the five values and hands loadListener to the task loader. Its a() wraps them in a one-element
 * JSON array, encodes it as clever into a fresh params object along with fillParams, encodes that
 * whole object into one string and stores it as the p entry of a new postParams. When the loader
 * reports status e of a_2, the handler receives userTagLoadedMsg. setCallback sets the callback
 * field used by the base class.
 */
package com.obsadex.request;

import android.content.Context;
import android.text.TextUtils;

import com.obsadex.net.ParamEncoder;
import com.obsadex.task.TaskManager;
import com.mintegral.msdk.MIntegralConstans;
import com.mintegral.msdk.base.common.net.l;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UserTagRequest extends BaseRequest {
    private String pageId;
    private String version;
    private List<String> userTags;
    private String keywords;
    private String filterList;
    /**
     * Replaced with a fresh object on each build, so parameters do not pile up across loads.
     */
    private com.mintegral.msdk.base.common.net.l request = new com.mintegral.msdk.base.common.net.l();

    public UserTagRequest(Context context) {
        super(context);
    }


    public final void load(String pageId, String version, List<String> userTags, String keywords, String filterList) {
        // No argument is checked here; null values are stored as given and handled by the
        // listener.
        this.pageId = pageId;
        this.version = version;
        this.userTags = userTags;
        this.keywords = keywords;
        this.filterList = filterList;

        TaskManager.getInstance(this.context).getLoader().a(loadListener, new com.mintegral.msdk.base.common.f.a.b() {
                    @Override
                    public final void a(int status) {
                        if (status == com.mintegral.msdk.base.common.f.a.a_2.e && context != null && handler != null) {
                            handler.sendEmptyMessage(userTagLoadedMsg);
                        }
                    }
                });
    }

    private com.mintegral.msdk.base.common.f.a loadListener = new com.mintegral.msdk.base.common.f.a() {
        @Override
        public final void a() {
            // Reads the fields once so one build uses a consistent set of values even if load runs
            // again.
            String jpageId = pageId;
            String jversion = version;
            List<String> juserTags = userTags;
            String jkeywords = keywords;
            String jfilterList = filterList;
            try {
                {
                    // Null or empty version and page id become "", so p and v are present, while
                    // null keywords or filter list drop kw and fl, since JSONObject.put with a
                    // null value removes the key.
                    if (TextUtils.isEmpty(jversion)) {
                        jversion = "";
                    }

                    if (TextUtils.isEmpty(jpageId)) {
                        jpageId = "";
                    }
                }
                JSONArray jsArr = new JSONArray();
                JSONObject jsObj = new JSONObject();
                try {
                    jsObj.put("p", jpageId);
                    jsObj.put("v", jversion);
                    JSONArray jsonArray = new JSONArray();
                    // Null tags give an empty ul array; tags keep their order, so ["a","b"]
                    // becomes "ul":["a","b"].
                    if (juserTags != null && juserTags.size() >= 0) {
                        for (int i = 0; i < juserTags.size(); i++) {
                            jsonArray.put(juserTags.get(i));
                        }
                    }
                    jsObj.put("ul", jsonArray);
                    jsObj.put("kw", jkeywords);
                    jsObj.put("fl", jfilterList);
                } catch (Throwable t1) {
                    if (MIntegralConstans.DEBUG) {
                        t1.printStackTrace();
                    }
                }
                jsArr.put(jsObj);
                // The array holds exactly one object, which is encoded as the clever value.
                String encodedEk = com.mintegral.msdk.base.utils.a.b(jsArr.toString());
                request = new com.mintegral.msdk.base.common.net.l();
                if (request != null && context != null) {
                    // 为requestParams填充参数
                    request.a("clever", encodedEk);
                }
                // 填充其它的参数
                fillParams(request);
            } catch (Throwable t) {
                if (MIntegralConstans.DEBUG) {
                    t.printStackTrace();
                }
            }
            String p = "";
            if (null != request) {
                p = ParamEncoder.encode(request.c());
            }
            // postParams is rebuilt even after a failure, so p may encode partly filled params.
            postParams = new com.mintegral.msdk.base.common.net.l();
            postParams.a("p", p);
        }

        @Override
        public final void b() {
        }
    };

    @Override
    protected final void fillParams(l requestParams) {
        // Base fields first, then is_clever taken from a constant.
        super.fillParams(requestParams);
        requestParams.a("is_clever", com.mintegral.msdk.base.common.a_2.v);
    }

    public final void setCallback(RequestCallback cb) {
        this.callback = cb;
    }

}
