/*
 * Base class for OkHttp callbacks whose responses deserialize into AcWfResponseResult. The body is
 * read to a string, only its length is logged, and Gson maps it; subclasses supply the remaining
 * Callback methods.
 */
package com.wf.sdk.account.iwfcallback;

import com.google.gson.Gson;
import com.wf.sdk.account.acbean.AcWfResponseResult;
import com.wf.sdk.account.net.okhttp.callback.Callback;
import com.wf.sdk.utils.WFLogUtil;

import okhttp3.Response;

public abstract class AcWfGsonCallback extends Callback<AcWfResponseResult> {// 用于解析半自动处理
																		// JSON数据
	@Override
	public AcWfResponseResult parseNetworkResponse(Response response, int id) throws Exception {
		// string() consumes the body, so it can be read only once per response.
		String resultString = response.body().string();
		// the body carries session tokens, so only its size is logged
		WFLogUtil.iT("GsonCallback", "response length: " + resultString.length());
		return new Gson().fromJson(resultString, AcWfResponseResult.class);
	}
}
