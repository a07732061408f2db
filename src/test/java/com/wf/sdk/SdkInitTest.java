package com.wf.sdk;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SdkInitTest extends SdkTestBase {
    @Test
    public void initThroughTheExampleGameDeliversTheInitResult() {
        assertTrue(received("onInitResult"));
    }
}
