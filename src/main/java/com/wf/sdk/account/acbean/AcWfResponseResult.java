/*
 * Plain data holder with no logic that AcWfGsonCallback fills from whole response bodies with
 * Gson. Any field whose key is absent in the JSON keeps its default, null or 0.
 */
package com.wf.sdk.account.acbean;

/**
 * Response bean filled by Gson; field names are the JSON keys.
 */
public class AcWfResponseResult {
	public Result result;
	public int rn;
	public Session session;
	public User user;
	public int userAuthStatus;

	public static class Result {
		public int a;
		public String b;
	}

	public static class Session {
		public String a;
		public long b;
		public String d;
		public String s;
	}

	public static class User {
		public String a;
		public String b;
		public String d;
		public String e;
		public String f;
		public int j;
		public int k;
		public String l;
		public String m;
		public int n;
		public int p;
		public int q;
		public int r;
	}
}
