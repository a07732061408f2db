package com.wf.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.qq.gdt.action.GDTAction;
import com.wf.sdk.adaimpl.WFActivityCallbackAdapter;
import com.wf.sdk.obj.WFSDKParams;
import com.wf.sdk.utils.WFPluginFactory;
import com.wf.sdk.utils.WFUniR;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

public class WFSDKTest extends SdkTestBase {

    @Test
    public void initThroughTheExampleGameDeliversTheInitResult() {
        assertTrue(received("onInitResult"));
    }

    @Test
    public void aConfiguredPluginTypeIsCreatedAndAMissingOneYieldsNone() {
        assertTrue(WFPluginFactory.getInstance().initPlugin(2) instanceof WFPayAllPay);
        assertNull(WFPluginFactory.getInstance().initPlugin(9));
        assertNull(WFPluginFactory.getInstance().loadObject("com.wf.sdk.NoSuchPlugin", activity));
    }

    @Test
    public void theApplicationStageLoadsTheParamsAndRunsTheApplicationListeners() throws Exception {
        Field params = WFSDK.class.getDeclaredField("sdkParams");
        params.setAccessible(true);
        params.set(WFSDK.getInstance(), new WFSDKParams(new JSONObject()));
        GDTAction.CALLS.clear();

        WFApplication app = new WFApplication();
        app.attachBaseContext(RuntimeEnvironment.getApplication().getBaseContext());
        app.onCreate();

        assertTrue(WFSDK.getInstance().getOLHost().startsWith("http://127.0.0.1:"));
        assertEquals(1001, WFSDK.getInstance().getSefSDKAppID());
        assertTrue(WFPluginFactory.getInstance().isSupportPlugin(1));
        assertTrue(GDTAction.CALLS.toString(), GDTAction.CALLS.get(0).startsWith("init"));
    }

    static class Counting extends WFActivityCallbackAdapter {
        int resumes;

        @Override
        public void onResume() {
            resumes++;
        }
    }

    static class OtherCounting extends Counting {
    }

    @Test
    public void aNewerCallbackReplacesTheOlderOfItsClassAndEveryKeptOneGetsEachEvent() {
        Counting older = new Counting();
        Counting newer = new Counting();
        Counting other = new OtherCounting();
        WFSDK.getInstance().setActivityCallback(older);
        WFSDK.getInstance().setActivityCallback(other);
        WFSDK.getInstance().setActivityCallback(newer);

        WFSDK.getInstance().onResume();

        assertEquals(0, older.resumes);
        assertEquals(1, newer.resumes);
        assertEquals(1, other.resumes);
    }

    @Test
    public void missingParamsAndResourcesHaveTheirDefaults() throws Exception {
        WFSDKParams params = new WFSDKParams(new JSONObject("{\"n\":\"12\"}"));
        assertNull(params.getString("absent"));
        assertEquals(0, params.getInt("absent"));
        assertEquals(12, params.getInt("n"));
        assertEquals(0, WFUniR.getStringId(activity, "no_such_string"));
    }
}
