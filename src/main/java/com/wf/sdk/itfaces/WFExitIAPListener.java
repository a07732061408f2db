package com.wf.sdk.itfaces;

/**
 * Exit listener handed to WFIUser.exit; no plugin calls it back.
 */
public interface WFExitIAPListener {
}
