/*
 * Keeps the account values in one JSON file, and every change reads the whole file, edits the
 * object in memory and rewrites the file in full. readAll, writeAll, putAll, setString and remove
 * are static synchronized, so they share the class lock and one thread's read-change-write is not
 * mixed with another's. getString takes no lock itself but reads through readAll. The typed
 * getters and setters fix the key to a WFASPUtil key constant, so the file uses the same keys as
 * the account store and WFAccountFileUtils can copy values across unchanged.
 */
package com.wf.sdk.utils.fileutil;

import android.content.Context;
import android.os.Environment;

import com.wf.sdk.utils.WFLogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Backup copy of the account store in a JSON file on external storage, so the accounts survive a
 * reinstall. Fails soft: without storage or permission, reads give the default and writes are skipped.
 */
public class WFAccountSaveUtils {

    private static final String TAG = WFAccountSaveUtils.class.getSimpleName();

    private static File backupFile(Context context) {
        // For a package "com.example.game" the file is wfsdk/com.example.game_account.json under
        // the external storage root, so each app has its own file in the shared wfsdk folder.
        return new File(Environment.getExternalStorageDirectory(),
                "wfsdk" + File.separator + context.getPackageName() + "_account.json");
    }

    /** All stored values; an empty object when there is no readable backup. */
    static synchronized JSONObject readAll(Context context) {
        try {
            File file = backupFile(context);
            // A missing path or a directory gives null and so an empty object. A file that cannot
            // be read or is not valid JSON also ends as an empty object, through the catch.
            byte[] data = file.isFile() ? WFFileUtils.toByteArrayFromFilePath(file.getPath()) : null;
            return data == null ? new JSONObject() : new JSONObject(new String(data, "UTF-8"));
        } catch (Exception e) {
            WFLogUtil.iT(TAG, "read backup failed: " + e);
            return new JSONObject();
        }
    }

    static synchronized void writeAll(Context context, JSONObject values) {
        FileOutputStream out = null;
        try {
            File file = backupFile(context);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            // With false the file is truncated, not appended to, so callers always pass the full
            // merged set taken from readAll.
            out = new FileOutputStream(file, false);
            out.write(values.toString().getBytes("UTF-8"));
            out.flush();
        } catch (Exception e) {
            WFLogUtil.iT(TAG, "write backup failed: " + e);
        } finally {
            // This runs even when the write threw; out is still null if opening failed, and
            // WFCloseUtils accepts that.
            WFCloseUtils.close(out);
        }
    }

    /** Adds the given values to the backup, keeping the others. */
    static synchronized void putAll(Context context, JSONObject values) {
        // Given keys replace existing ones and the others are kept: a backup of {"a":"1","b":"2"}
        // merged with {"b":"3"} is written as {"a":"1","b":"3"}. The nested readAll and writeAll
        // calls re-enter the class lock this thread already holds.
        JSONObject all = readAll(context);
        try {
            Iterator<String> keys = values.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                all.put(key, values.get(key));
            }
        } catch (Exception e) {
            WFLogUtil.iT(TAG, "merge backup failed: " + e);
        }
        // If put failed partway, the entries merged before the failure are still written.
        writeAll(context, all);
    }

    public static String getString(Context context, String key, String def) {
        JSONObject all = readAll(context);
        // A missing key gives def. A present non-string value comes back as its text, so a stored
        // 5 gives "5".
        return all.has(key) ? all.optString(key, def) : def;
    }

    public static synchronized void setString(Context context, String key, String value) {
        JSONObject all = readAll(context);
        try {
            // In Android's JSONObject, putting a null value removes the key, so setString with
            // null acts like remove.
            all.put(key, value);
        } catch (Exception e) {
            WFLogUtil.iT(TAG, "setString failed: " + e);
        }
        writeAll(context, all);
    }

    public static synchronized void remove(Context context, String key) {
        JSONObject all = readAll(context);
        all.remove(key);
        // The file is rewritten even when the key was absent, and it is created if it did not
        // exist.
        writeAll(context, all);
    }

    public static String getUsername(Context context) {
        return getString(context, WFASPUtil.KEY_USER_NAME, "");
    }

    public static void setUsername(Context context, String value) {
        setString(context, WFASPUtil.KEY_USER_NAME, value);
    }

    public static void setPassword(Context context, String value) {
        setString(context, WFASPUtil.KEY_USER_PASSWORD, value);
    }

    public static String getToken(Context context) {
        return getString(context, WFASPUtil.KEY_USER_TOKEN, "");
    }

    public static void setToken(Context context, String value) {
        setString(context, WFASPUtil.KEY_USER_TOKEN, value);
    }

    public static void setEmail(Context context, String value) {
        setString(context, WFASPUtil.KEY_USER_EMAIL, value);
    }

    public static void setPhone(Context context, String value) {
        setString(context, WFASPUtil.KEY_USER_PHONE, value);
    }

    public static void setUserAuthStatus(Context context, String value) {
        setString(context, WFASPUtil.KEY_USER_AUTH_STATUS, value);
    }

    public static void setUserAuthControl(Context context, String value) {
        setString(context, WFASPUtil.KEY_USER_AUTH_CONTROL, value);
    }
}
