// Stand-in for the Mintegral SDK (com.mintegral.msdk.base.common.a_2): request constants.
package com.mintegral.msdk.base.common;

public class a_2 {
    /** Value of the "is_clever" request parameter. */
    public static String v = "1";
}
