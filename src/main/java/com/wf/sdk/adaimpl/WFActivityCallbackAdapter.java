/*
 * Implements every WFIActivityCallback method as an empty body, so a subclass overrides only the
 * lifecycle events it needs and inherits no-ops for the rest.
 */
package com.wf.sdk.adaimpl;

import android.content.Intent;

import com.wf.sdk.itfaces.WFIActivityCallback;

/**
 * Empty lifecycle callback; override the events you need.
 */
public class WFActivityCallbackAdapter implements WFIActivityCallback {

	@Override
	public void onCreate() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}
}
