package com.wf.sdk.obj;

/**
 * The anti-addiction role-data request.
 */
public class WFRoleDataRequestBean extends WFRequestBean {
}
