package com.wf.sdk.utils;

/**
 * State of the game session that is reported with every event (keys d5, d6, d10 of WFEventTool).
 */
public class WFGameState {

    /** Last state of the game: "enroll", "pay" or "play". */
    public static String gameLastState;
    /**
     * Static for the process and null until something assigns them.
     */
    public static String sdkVersionPay;
    public static String sdkVersionAccount;
}
