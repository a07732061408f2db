/*
 * Sends one JSON login post through OkHttpUtils with an AcWfGsonCallback that records each
 * callback and whether it ran off the main looper. The recorded order is then compared for a
 * normal reply, a server failure, an HTML page and an unreachable port. It also checks the texts
 * that AcWfApiClient.getErrorMsg gives for result codes. Each comparison first waits for "after",
 * since onAfter is the last callback.
 */
package com.wf.sdk.account.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.os.Looper;

import com.wf.sdk.SdkTestBase;
import com.wf.sdk.account.acbean.AcWfResponseResult;
import com.wf.sdk.account.iwfcallback.AcWfGsonCallback;
import com.wf.sdk.account.net.okhttp.OkHttpUtils;
import com.wf.sdk.utils.WFUniR;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/** The account HTTP helper's thread and error rules, and the result-code texts. */
public class AccountHttpTest extends SdkTestBase {
    private static final String LOGIN = "/yr/user/app/1/0/0";
    /**
     * Synchronized because parseNetworkResponse adds to it from a worker thread while the other
     * callbacks add on the main thread.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    @Test
    public void callbacksRunOnTheMainThreadAndTheParsingOnAWorker() {
        post(server.url() + LOGIN);
        // onBefore is recorded during execute itself, before any reply arrives.
        assertEquals("before", calls.get(0));
        waitUntil("onAfter", () -> calls.contains("after"));
        // Only the parse is tagged " on worker"; the unknown user's login comes back with result
        // code 2001.
        assertEquals(Arrays.asList("before", "parse on worker", "response 2001", "after"), calls);
    }

    @Test
    public void httpErrorsUnreadableBodiesAndNetworkFailuresGoToOnErrorThenOnAfter() {
        // The three cases are a server failure on the login path, an HTML page the Gson parse
        // cannot read, and port 1, where the connection fails before any response, so only the
        // HTML case records a parse.
        server.failNext(LOGIN);
        assertCalls(server.url() + LOGIN, "before", "error", "after");
        assertCalls(server.url() + "/uc/h5/index.html", "before", "parse on worker", "error", "after");
        assertCalls("http://127.0.0.1:1" + LOGIN, "before", "error", "after");
    }

    @Test
    public void eachMappedResultCodeHasItsOwnTextAndEveryOtherCodeTheRequestFailText() {
        String fail = activity.getString(WFUniR.getStringId(activity, "account_string_request_fail"));
        // Each listed code must have its own account_string_error_<code> text, different from the
        // generic failure text.
        for (int code : new int[]{2001, 2002, 2003, 2004, 2006, 2008, 2009, 2010, 2013, 2016, 2017, 2018, 2020, 2023, 2024}) {
            String msg = AcWfApiClient.getErrorMsg(activity, code);
            assertEquals(activity.getString(WFUniR.getStringId(activity, "account_string_error_" + code)), msg);
            assertNotEquals(fail, msg);
        }
        // Unlisted codes, including 0, fall back to account_string_request_fail.
        for (int code : new int[]{2000, 2005, 2031, 0}) {
            assertEquals(fail, AcWfApiClient.getErrorMsg(activity, code));
        }
    }

    private void assertCalls(String url, String... expected) {
        calls.clear();
        post(url);
        waitUntil("onAfter", () -> calls.contains("after"));
        // Drains main-looper work still queued after onAfter, so any late callback would show up
        // in the list.
        idle();
        assertEquals(Arrays.asList(expected), calls);
    }

    /** An account request (a login of an unknown user) whose callbacks are recorded with their thread. */
    private void post(String url) {
        OkHttpUtils.postString().url(url).content("{\"user\":{\"a\":\"t3-nobody\",\"b\":\"x\"}}").build().execute(new AcWfGsonCallback() {
            @Override
            public void onBefore(Request request, int id) {
                record("before");
            }

            @Override
            public AcWfResponseResult parseNetworkResponse(Response response, int id) throws Exception {
                record("parse");
                return super.parseNetworkResponse(response, id);
            }

            @Override
            public void onResponse(AcWfResponseResult response, int id) {
                record("response " + response.result.a);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                record("error");
            }

            @Override
            public void onAfter(int id) {
                record("after");
            }
        });
    }

    private void record(String call) {
        // The thread check is the only thing that adds the " on worker" suffix.
        calls.add(Looper.myLooper() == Looper.getMainLooper() ? call : call + " on worker");
    }
}
