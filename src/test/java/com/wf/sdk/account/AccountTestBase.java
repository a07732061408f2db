package com.wf.sdk.account;

import static org.junit.Assert.assertTrue;

import com.wf.example.ExampleGameActivity;
import com.wf.sdk.SdkTestBase;
import com.wf.sdk.account.net.okhttp.OkHttpUtils;

import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Account tests: the login screens as a player meets them, on unique accounts of the stand-in server. */
public abstract class AccountTestBase extends SdkTestBase {
    /**
     * Added to the clock so that two numbers made within the same microsecond still differ.
     */
    private static int seq;

    /** Waits until the account requests in flight have answered on the main thread. */
    protected static void awaitAccountCalls() {
        // Calls count as pending while the SDK client's dispatcher has them running or queued.
        Dispatcher d = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        waitUntil("account requests", () -> d.runningCallsCount() + d.queuedCallsCount() == 0);
        // The answers are delivered by posting to the main looper, so idle() runs those callbacks
        // after the dispatcher empties.
        idle();
    }

    protected static String newPhone() {
        // Eleven digits: 139 plus the remainder, zero-padded to 8. For example, 5123456789000 ns /
        // 1000 + 1 = 5123456790, % 100000000 = 23456790, giving "13923456790". A remainder of 42
        // gives "13900000042".
        return String.format("139%08d", (System.nanoTime() / 1000 + ++seq) % 100000000);
    }

    protected void waitToast(String stringName) {
        String want = text(stringName);
        waitUntil("toast " + want, () -> want.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Returns the latest matching line, not the first, and fails if none matches.
     */
    protected static String lastReceived(String prefix) {
        String found = null;
        for (String line : ExampleGameActivity.RECEIVED) {
            if (line.startsWith(prefix)) {
                found = line;
            }
        }
        assertTrue("nothing received starting with " + prefix, found != null);
        return found;
    }

    /** The server knows token as the session token of uid. */
    protected void assertServerToken(String uid, String token) throws IOException {
        Request req = new Request.Builder().url(server.url() + "/uc/api/activity/has")
                .post(new FormBody.Builder().add("accessToken", token).add("uid", uid).build()).build();
        // A separate client with its own dispatcher, called synchronously, so this check never
        // counts toward awaitAccountCalls.
        try (Response r = new OkHttpClient().newCall(req).execute()) {
            // Status and body are joined so a failure message shows both. Success means HTTP 200
            // with code 0 as the first JSON field.
            String reply = r.code() + " " + r.body().string();
            assertTrue(reply, reply.startsWith("200 {\"code\":0"));
        }
    }
}
