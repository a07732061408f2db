/*
 * Tests the two obsadex request types end to end against the test server, which replies with the
 * method and the packed parameters of each request. A shared callback collects replies and
 * failures in arrival order. reply() waits for the first one and parses it, and the packing
 * helpers undo the URL-safe Base64 to read the parameters. The same UserTagRequest is reused at
 * the end for a call the server fails.
 */
package com.wf.sdk;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obsadex.request.BaseRequest;
import com.obsadex.request.CleverCampaignRequest;
import com.obsadex.request.RequestCallback;
import com.obsadex.request.UserTagRequest;

import org.junit.Test;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

public class ObsadexRequestTest extends SdkTestBase {
    private final List<String> replies = new ArrayList<String>();
    private final RequestCallback callback = new RequestCallback() {
        @Override
        public void onSuccess(String response) {
            replies.add(response);
        }

        @Override
        public void onFailed(String msg) {
            // Failures get a prefix, so the last check can tell them apart from JSON replies.
            replies.add("failed " + msg);
        }
    };

    /** The reply, once the callback has it. */
    private JsonObject reply() {
        waitUntil("reply", () -> !replies.isEmpty());
        // The reply it returns is removed, so the next call waits for a new one.
        return JsonParser.parseString(replies.remove(0)).getAsJsonObject();
    }

    /** The parameters packed into the "p" value the stand-in echoed back. */
    private static Uri packed(JsonObject reply, String part) {
        // The p value under form or query is URL-safe Base64 of a query string. It is put after a
        // dummy address so Uri can read out its parameters.
        byte[] text = Base64.getUrlDecoder().decode(reply.getAsJsonObject(part).get("p").getAsString());
        return Uri.parse("http://p/?" + new String(text, StandardCharsets.UTF_8));
    }

    private static String unpacked(String value) {
        return new String(Base64.getUrlDecoder().decode(value), StandardCharsets.UTF_8);
    }

    @Test
    public void requestsSendTheirPayloadsAndHandTheReplyOrTheFailureToTheCallback() throws Exception {
        UserTagRequest tags = new UserTagRequest(activity);
        tags.setCallback(callback);
        tags.load("page1", "2", Arrays.asList("tagA"), "kw", null);
        JsonObject reply = reply();
        assertEquals("POST", reply.get("method").getAsString());
        Uri params = packed(reply, "form");
        assertEquals(activity.getPackageName(), params.getQueryParameter("package_name"));
        assertEquals("1", params.getQueryParameter("is_clever"));
        // The tag call is expected as a single clever entry with the keys p, v, ul and kw.
        assertEquals("[{\"p\":\"page1\",\"v\":\"2\",\"ul\":[\"tagA\"],\"kw\":\"kw\"}]",
                unpacked(params.getQueryParameter("clever")));

        CleverCampaignRequest clever = new CleverCampaignRequest(activity);
        // The program sets no callback on this request; the test reads the stand-in's echo through one.
        Field field = BaseRequest.class.getDeclaredField("callback");
        field.setAccessible(true);
        // The field is declared on BaseRequest, so it is looked up there and set on this instance.
        field.set(clever, callback);
        clever.setCleverType("2");
        clever.loadPackages(Arrays.asList("com.a", "com.b"));
        reply = reply();
        assertEquals("GET", reply.get("method").getAsString());
        params = packed(reply, "query");
        assertEquals("2", params.getQueryParameter("clever_type"));
        // Each package becomes its own entry with an empty v value.
        assertEquals("[{\"p\":\"com.a\",\"v\":\"\"},{\"p\":\"com.b\",\"v\":\"\"}]",
                unpacked(params.getQueryParameter("clever")));
        assertEquals("1", params.getQueryParameter("platform"));

        // The next /obsadex request answers HTTP 500, which reaches onFailed as the message
        // checked below.
        server.failNext("/obsadex");
        tags.load("page1", "2", null, null, null);
        // The two reply() calls emptied the list, so index 0 is this failure.
        waitUntil("failure", () -> !replies.isEmpty());
        assertEquals("failed HTTP 500", replies.get(0));
    }
}
