package com.wf.sdk.account.net.okhttp.callback;

/**
 * 将json转换成泛型对象
 */
public interface IGenericsSerializator {
	<T> T transform(String response, Class<T> classOfT);
}
