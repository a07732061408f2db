/*
 * Full-screen in-app browser. onCreate reads a "url" string extra from the launching Intent, trims
 * it, and loads it into an AcWfBaseWebView when it is non-empty. The close button finishes the
 * activity, and Back walks the web view's history before closing.
 */
package com.wf.sdk.account.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.wf.sdk.account.view.AcWfBaseWebView;
import com.wf.sdk.utils.WFUniR;

/**
 * @describe 内置浏览器
 */
public class WebActivity extends Activity {
	private ImageButton iv_web_act_close;
	private AcWfBaseWebView wv_web_act;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(WFUniR.getLayoutId(this, "activtiy_web"));
		Intent intent = getIntent();
		// The extras bundle and its "url" entry must be present, because getExtras() and trim()
		// are called without null checks.
		url = intent.getExtras().getString("url").trim();
		iv_web_act_close = ((ImageButton) findViewById(WFUniR.getViewID(this, "iv_web_act_close")));
		wv_web_act = (AcWfBaseWebView) findViewById(WFUniR.getViewID(this, "wv_web_act"));
		if (!TextUtils.isEmpty(url)) {
			wv_web_act.loadUrl(url);
		}
		
		iv_web_act_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		if (wv_web_act!=null&&wv_web_act.canGoBack()) {
			wv_web_act.goBack();
		}else {
			super.onBackPressed();
		}
	}
}
