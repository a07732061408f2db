// Stand-in for the Mintegral SDK (com.mintegral.msdk.MIntegralConstans): the debug switch.
package com.mintegral.msdk;

public class MIntegralConstans {
    /** When true, the request code prints the stack traces it catches. */
    public static boolean DEBUG = false;
}
