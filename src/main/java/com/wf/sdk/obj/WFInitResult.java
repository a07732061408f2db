package com.wf.sdk.obj;

/**
 * Init result sent to the game; an instance means the plugin initialised.
 */
public class WFInitResult {
}
