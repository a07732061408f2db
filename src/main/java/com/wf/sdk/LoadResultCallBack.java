/*
 * Package-private callback reporting that a page finished loading or failed.
 */
package com.wf.sdk;

interface LoadResultCallBack {
    void onPageFinished();

    void onReceivedError();
}
