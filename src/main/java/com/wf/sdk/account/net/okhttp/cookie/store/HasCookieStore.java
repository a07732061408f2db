/*
 * Implemented by types that expose the CookieStore they use.
 */
package com.wf.sdk.account.net.okhttp.cookie.store;

public interface HasCookieStore
{
    public CookieStore getCookieStore();

}
