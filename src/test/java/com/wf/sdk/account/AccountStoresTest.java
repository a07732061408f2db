/*
 * Logs in, then checks that the session token sits in both WFASPUtil and the WFAccountSaveUtils
 * backup, that logout empties both and sets is_switch, and that the saved name and password still
 * fill the login form after the "nsp" preferences are wiped.
 */
package com.wf.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;

import com.wf.sdk.plug.WFUser;
import com.wf.sdk.utils.fileutil.WFASPUtil;
import com.wf.sdk.utils.fileutil.WFAccountSaveUtils;
import com.wf.sdk.utils.fileutil.WFSPUtil;

import org.junit.Test;

/** What the account keeps in WFSPUtil, WFASPUtil and the WFAccountSaveUtils backup. */
public class AccountStoresTest extends AccountTestBase {

    @Test
    public void logoutDropsTheTokenFromBothStoresAndClearedAccountDataComesBackFromTheBackup() {
        String name = logIn();
        String token = WFASPUtil.getToken(activity);
        assertFalse(token.isEmpty());
        assertEquals(token, WFAccountSaveUtils.getToken(activity));
        // Reading with a default of true means this passes only if login stored is_switch as
        // false.
        assertFalse(WFSPUtil.getBoolean(activity, "is_switch", true));

        WFUser.getInstance().logout();
        assertEquals("", WFASPUtil.getToken(activity));
        assertEquals("", WFAccountSaveUtils.getToken(activity));
        assertTrue(WFSPUtil.getBoolean(activity, "is_switch", false));

        // Wiping "nsp" and restarting means the username and the prefilled login form must come
        // from what survives outside that file.
        activity.getSharedPreferences("nsp", Context.MODE_PRIVATE).edit().clear().commit();
        restartGame();
        assertEquals(name, WFASPUtil.getUsername(activity));
        assertEquals("", WFASPUtil.getToken(activity));
        click(mainLogin(), "ll_main_alread_account");
        Dialog login = latestDialog();
        assertEquals(name, textOf(login, "et_account_login_username"));
        assertEquals(PASSWORD, textOf(login, "et_account_login_password"));
    }
}
