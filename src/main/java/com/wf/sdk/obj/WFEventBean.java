package com.wf.sdk.obj;

/**
 * One row of the local event store.
 */
public class WFEventBean {
	public String sid;
	public int sid_index;
	/**
	 * Public fields with no accessors; callers read and write them directly.
	 */
	public long occur_time;
	public String event_data;
}
