package com.wf.sdk.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Helpers for images picked from the gallery.
 */
public class WFCameraImageUtil {

    /**
     * File path of a picked image: the path of a file URI, or the data column of a media store
     * entry (also for media documents). Null when no path is known.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file URI already carries the path.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Only media-provider documents are resolved here. Other document URIs have the content
        // scheme and are queried directly below.
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // Document id is "type:id", e.g. "image:42".
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            // Without an id part there is nothing to look up.
            if (split.length < 2) {
                return null;
            }
            Uri contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    Long.parseLong(split[1]));
            return getDataColumn(context, contentUri);
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri);
        }
        return null;
    }

    /**
     * null when the query throws, finds no row or lacks the data column; getColumnIndexOrThrow's
     * exception is caught below.
     */
    private static String getDataColumn(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            WFLogUtil.iT("WFCameraImageUtil", "getDataColumn failed: " + e);
        } finally {
            // In finally, so the cursor is closed on every return path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Scales the bitmap so its longer side is at most maxSide. A bitmap that already fits is
     * returned unchanged.
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, double maxSide) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longer = Math.max(width, height);
        // A bitmap that already fits is returned itself, not a copy.
        if (longer <= maxSide) {
            return bitmap;
        }
        // For 2000x1000 with maxSide 1000, scale is 0.5, giving 1000x500.
        double scale = maxSide / longer;
        // Truncation can reach 0 on thin bitmaps, and createScaledBitmap rejects 0. For 4000x2
        // with maxSide 1000, the height is 2*0.25 = 0.5, which truncates to 0 and is raised to 1.
        int newWidth = Math.max(1, (int) (width * scale));
        int newHeight = Math.max(1, (int) (height * scale));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }
}
