package com.obsadex.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obsadex.Config;
import com.mintegral.msdk.base.common.net.l;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Base of the obsadex requests. A subclass builds its request in a TaskManager task, which fills
 * url (GET) or postParams (POST to Config.requestUrl) and then sends cleverLoadedMsg or
 * userTagLoadedMsg to handler. On that message the request is sent, and the reply or the failure
 * goes to callback on the main thread.
 */
public class BaseRequest {

    /**
     * One client is shared by every request, so its connections and threads are reused.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    protected Context context;
    protected Handler handler;
    protected l params;
    protected String url;
    protected l postParams;
    protected RequestCallback callback;
    /**
     * Message codes for handler. If a subclass makes both equal, only the GET branch ever runs.
     */
    protected int cleverLoadedMsg = 1;
    protected int userTagLoadedMsg = 2;

    public BaseRequest(Context context) {
        this.context = context;
        // Main-looper handler: the send starts on the main thread, and deliver posts the callbacks
        // here as well.
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == cleverLoadedMsg) {
                    sendRequest(url, null);
                } else if (msg.what == userTagLoadedMsg) {
                    // postParams must be filled before this message is sent.
                    sendRequest(Config.requestUrl, postParams.c());
                }
            }
        };
    }

    /**
     * Adds the parameters common to every request; subclasses add their own after this.
     */
    protected void fillParams(l requestParams) {
        if (context != null) {
            requestParams.a("package_name", context.getPackageName());
        }
    }

    /**
     * GETs address, or POSTs formBody to it when formBody is not null. A missing or malformed
     * address is reported as a failure.
     */
    private void sendRequest(String address, String formBody) {
        Request request;
        try {
            Request.Builder builder = new Request.Builder().url(address);
            if (formBody != null) {
                builder.post(RequestBody.create(FORM, formBody));
            }
            request = builder.build();
        } catch (RuntimeException e) {
            deliver(false, "bad url: " + address);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(false, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (response.isSuccessful()) {
                        // The body is read in full before the finally block closes the response.
                        deliver(true, response.body().string());
                    } else {
                        deliver(false, "HTTP " + response.code());
                    }
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Posts even when already on the main thread, so callback always runs later and never inside
     * the caller. A callback that is null at that moment drops the result.
     */
    private void deliver(final boolean success, final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (success) {
                    callback.onSuccess(text);
                } else {
                    callback.onFailed(text);
                }
            }
        });
    }
}
