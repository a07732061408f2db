/*
 * Empty subclass of org.json JSONObject; it adds no fields or behavior.
 */
package com.wf.sdk.account.acbean;

import org.json.JSONObject;

public class AcWfCommonRequestJsonOjbect extends JSONObject {
}
