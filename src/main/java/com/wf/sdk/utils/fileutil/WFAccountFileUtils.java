package com.wf.sdk.utils.fileutil;

import android.content.Context;
import android.content.SharedPreferences;

import com.wf.sdk.utils.WFLogUtil;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Copies the text values of the account store (WFASPUtil) to its external backup
 * (WFAccountSaveUtils) and back.
 */
public class WFAccountFileUtils {

    private static final String TAG = WFAccountFileUtils.class.getSimpleName();
    private static WFAccountFileUtils instance;

    /**
     * Created lazily on first use; synchronized, so two threads making the first call at once
     * still share one instance.
     */
    public static synchronized WFAccountFileUtils getInstance() {
        if (instance == null) {
            instance = new WFAccountFileUtils();
        }
        return instance;
    }

    /** Writes every text value of the account store into the backup. */
    public void writeSpDataToSdCard(Context context) {
        JSONObject values = new JSONObject();
        try {
            // Only String values are copied; boolean, number and string-set entries in the store
            // are not backed up.
            for (Map.Entry<String, ?> entry : WFASPUtil.sp(context).getAll().entrySet()) {
                if (entry.getValue() instanceof String) {
                    values.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (Exception e) {
            // A failure part way through still writes the values gathered so far.
            WFLogUtil.iT(TAG, "writeSpDataToSdCard failed: " + e);
        }
        // Merged into the backup, not replacing it, so backup keys absent from the store are kept.
        WFAccountSaveUtils.putAll(context, values);
    }

    /** Restores every value of the backup into the account store. */
    public void writeSDDataToSP(Context context) {
        JSONObject values = WFAccountSaveUtils.readAll(context);
        SharedPreferences.Editor editor = WFASPUtil.sp(context).edit();
        Iterator<String> keys = values.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString turns any non-string backup value into its text, so every restored value
            // is stored as a String.
            editor.putString(key, values.optString(key));
        }
        // apply writes to disk in the background; readers of the store see the new values at once.
        editor.apply();
    }
}
