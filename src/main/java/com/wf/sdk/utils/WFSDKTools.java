package com.wf.sdk.utils;

import android.content.Context;

import com.wf.sdk.utils.fileutil.WFCloseUtils;
import com.wf.sdk.utils.fileutil.WFFileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads text config files shipped with the app: from META-INF inside the installed APK, or from assets.
 */
public class WFSDKTools {

    /**
     * Content of META-INF/name inside the APK, or null when the entry (or the APK) cannot be read.
     */
    public static String get_META_INF_Configs(Context context, String name) {
        ZipFile zipFile = null;
        try {
            // The installed APK is a zip, so files placed in its META-INF can be read here.
            zipFile = new ZipFile(context.getApplicationInfo().sourceDir);
            ZipEntry entry = zipFile.getEntry("META-INF/" + name);
            if (entry == null) {
                return null;
            }
            return readText(zipFile.getInputStream(entry));
        } catch (Exception e) {
            // Any failure, including an unreadable APK, gives null.
            return null;
        } finally {
            // In finally, so the zip is also closed on the early null return.
            WFCloseUtils.close(zipFile);
        }
    }

    /**
     * Content of assets/name, or null when it is absent.
     */
    public static String getAssetConfigs(Context context, String name) {
        try {
            // A missing asset throws FileNotFoundException, an IOException, so it gives null.
            return readText(context.getAssets().open(name));
        } catch (IOException e) {
            return null;
        }
    }

    private static String readText(InputStream in) throws IOException {
        try {
            // Decoded as UTF-8; the stream is closed even when reading fails.
            return new String(WFFileUtils.toByteArray(in), "UTF-8");
        } finally {
            WFCloseUtils.close(in);
        }
    }
}
