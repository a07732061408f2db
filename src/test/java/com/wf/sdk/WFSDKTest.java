/*
 * Tests the SDK's core entry points on the game the base class starts. It covers the init result,
 * plugin creation from the config, reloading of params in the Application stage, and how activity
 * callbacks are kept.
 */
package com.wf.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.wf.sdk.adaimpl.WFActivityCallbackAdapter;
import com.wf.sdk.utils.WFPluginFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class WFSDKTest extends SdkTestBase {

    // Init
    @Test
    public void initThroughTheExampleGameDeliversTheInitResult() {
        assertTrue(received("onInitResult"));
    }

    // Plugins from the config
    @Test
    public void aConfiguredPluginTypeIsCreatedAndAMissingOneYieldsNone() {
        assertTrue(WFPluginFactory.getInstance().initPlugin(2) instanceof WFPayAllPay);
        // Type 9 is not in the config, so it yields no plugin, and an unknown class name also
        // yields null rather than throwing.
        assertNull(WFPluginFactory.getInstance().initPlugin(9));
        assertNull(WFPluginFactory.getInstance().loadObject("com.wf.sdk.NoSuchPlugin", activity));
    }

    // The Application stage
    @Test
    public void theApplicationStageLoadsTheParams() throws Exception {
        // The params are emptied first, so the checks below show that onCreate loaded them again.
        useParams(new JSONObject());

        WFApplication app = new WFApplication();
        app.attachBaseContext(RuntimeEnvironment.getApplication().getBaseContext());
        app.onCreate();

        // The reloaded host points at the local server whose port the base class starts on.
        assertTrue(WFSDK.getInstance().getOLHost().startsWith("http://127.0.0.1:"));
        assertEquals(1001, WFSDK.getInstance().getSefSDKAppID());
        assertTrue(WFPluginFactory.getInstance().isSupportPlugin(1));
    }

    // setActivityCallback keeps one callback per class
    static class Counting extends WFActivityCallbackAdapter {
        int resumes;

        @Override
        public void onResume() {
            resumes++;
        }
    }

    /**
     * This subclass counts as its own class, so a newer Counting does not replace it.
     */
    static class OtherCounting extends Counting {
    }

    @Test
    public void aNewerCallbackReplacesTheOlderOfItsClassAndEveryKeptOneGetsEachEvent() {
        Counting older = new Counting();
        Counting newer = new Counting();
        Counting other = new OtherCounting();
        WFSDK.getInstance().setActivityCallback(older);
        WFSDK.getInstance().setActivityCallback(other);
        // newer replaces older because both are Counting, while other stays beside it.
        WFSDK.getInstance().setActivityCallback(newer);

        WFSDK.getInstance().onResume();

        // The replaced callback gets no event at all.
        assertEquals(0, older.resumes);
        assertEquals(1, newer.resumes);
        assertEquals(1, other.resumes);
    }
}
