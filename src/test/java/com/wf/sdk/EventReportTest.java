/*
 * Tests that SDK events reach the server with their short field codes, and that the local event
 * store keeps events until they are sent. Events are read back from the server's list starting
 * after the count noted before the action, then filtered by the type code in field a3. Sending
 * happens off the main thread, so each check waits with waitUntil instead of idling once.
 */
package com.wf.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.google.gson.JsonObject;
import com.wf.sdk.dbevent.WFEventDaoDbImpl;
import com.wf.sdk.utils.netutil.WFSubmitExtraDataUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EventReportTest extends SdkTestBase {

    /** The events of the type the server received after the first `from` ones. */
    private List<JsonObject> received(int from, int type) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        List<JsonObject> all = server.events();
        // A from equal to the list size gives an empty sublist and so no events.
        for (JsonObject e : all.subList(from, all.size())) {
            if (e.get("a3").getAsInt() == type) {
                found.add(e);
            }
        }
        return found;
    }

    @Test
    public void theLoginScreenAndTheLoginReachTheServerWithTheFieldCodes() {
        int from = server.events().size();
        logIn();
        // The wait is only for the 212 login event; the 206 screen event read below is expected to
        // have arrived by then.
        waitUntil("event 212", () -> !received(from, 212).isEmpty());

        List<JsonObject> shows = received(from, 206);
        List<JsonObject> logins = received(from, 212);
        JsonObject shown = shows.get(shows.size() - 1);
        assertEquals(WFApplication.sessionId, shown.get("a1").getAsString());
        // The screen event's a2 must be smaller than the login event's a2; for example, 100
        // against 105 passes.
        assertTrue(shown.get("a2").getAsInt() < logins.get(logins.size() - 1).get("a2").getAsInt());
        assertEquals(String.valueOf(WFSDK.getInstance().getSefSDKAppID()), shown.get("a4").getAsString());
        assertEquals(String.valueOf(WFSDK.getInstance().getCurrChannel()), shown.get("a6").getAsString());
        assertEquals(Build.MODEL, shown.get("b1").getAsString());
        assertTrue(shown.has("a9"));
    }

    // The store keeps events until they are sent
    @Test
    public void storedEventsStayWhileSendingFailsAndAreDeletedOnceSent() {
        WFEventDaoDbImpl store = WFEventDaoDbImpl.getInstance(activity);
        // The store starts empty, so the size checks below count only this test's events.
        waitUntil("earlier events sent", () -> store.queryEvents(10).isEmpty());
        int from = server.events().size();
        int hits = server.hits("/z/event");
        // Only the next /z/event request fails, so the first event is kept in the store while the
        // second goes through.
        server.failNext("/z/event");

        WFSubmitExtraDataUtil.submitOrSaveData(null, 214, null, "2009", "kept", null);
        waitUntil("failed send", () -> server.hits("/z/event") == hits + 1);
        // After the failed send, exactly one event stays stored.
        assertEquals(1, store.queryEvents(10).size());
        HashMap<String, String> extra = new HashMap<String, String>();
        extra.put("f1", "reward");
        WFSubmitExtraDataUtil.submitOrSaveData(null, 540, "141", null, null, null, extra);
        // The store empties only once both the new event and the kept one have been sent.
        waitUntil("both sent", () -> store.queryEvents(10).isEmpty());

        // Exactly two events arrived: the kept one once, and the new one.
        assertEquals(2, server.events().size() - from);
        JsonObject kept = received(from, 214).get(0);
        assertEquals("2009", kept.get("d15").getAsString());
        assertEquals("kept", kept.get("d2").getAsString());
        JsonObject ad = received(from, 540).get(0);
        assertEquals("141", ad.get("d1").getAsString());
        assertEquals("reward", ad.get("f1").getAsString());
    }
}
