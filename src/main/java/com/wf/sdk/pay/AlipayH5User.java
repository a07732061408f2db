/*
 * A user plugin for this channel that inherits all of WFUserAdapter's behaviour unchanged.
 */
package com.wf.sdk.pay;

import com.wf.sdk.adaimpl.WFUserAdapter;

public class AlipayH5User extends WFUserAdapter {
}
