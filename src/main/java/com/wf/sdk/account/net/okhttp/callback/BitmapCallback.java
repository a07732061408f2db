package com.wf.sdk.account.net.okhttp.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import okhttp3.Response;

/**
 * Decodes the body as an image; a body that is not an image gives null and so goes to onError.
 */
public abstract class BitmapCallback extends Callback<Bitmap> {
    @Override
    public Bitmap parseNetworkResponse(Response response, int id) throws Exception {
        // This runs on the OkHttp worker thread, so decoding a large image does not block the main
        // thread.
        return BitmapFactory.decodeStream(response.body().byteStream());
    }
}
