package com.obsadex.request;

/**
 * Receives the reply of an obsadex request, or the reason it failed. Called on the main thread.
 */
public interface RequestCallback {

    void onSuccess(String response);

    /**
     * msg is the error text, "HTTP " plus the status, or "bad url: " plus the address.
     */
    void onFailed(String msg);
}
