package com.wf.sdk.account.iwfcallback;

/**   
 * @describe  浮窗里暴露操作ui接口
 */
public interface AcWfIFloatUI {
	/**
	 * 销毁此浮动ui
	 */
	public void destoryFloat();
}
