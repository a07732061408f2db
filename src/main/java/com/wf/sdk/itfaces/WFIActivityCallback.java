package com.wf.sdk.itfaces;

import android.content.Intent;

/**
 * Lifecycle events of the game Activity (or of the cashier), fanned out by WFSDK.
 */
public interface WFIActivityCallback {
	void onCreate();

	void onStart();

	void onResume();

	void onPause();

	void onStop();

	void onDestroy();

	/**
	 * Every callback receives this, so check that requestCode is yours before acting.
	 */
	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
