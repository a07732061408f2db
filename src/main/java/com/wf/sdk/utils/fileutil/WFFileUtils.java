package com.wf.sdk.utils.fileutil;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers.
 */
public class WFFileUtils {

    /**
     * The bytes of the file at path, or null when the path is null or the file cannot be read.
     */
    public static byte[] toByteArrayFromFilePath(String path) {
        if (path == null) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(path);
            // The finally below closes the stream whether the read succeeds or throws; a missing
            // file lands in the catch.
            return toByteArray(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            WFCloseUtils.close(in);
        }
    }

    /**
     * Everything left in the stream; the caller closes it.
     */
    public static byte[] toByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads in 4096-byte chunks: a 10000-byte file takes three reads plus the final read that
        // returns -1.
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            // Only len bytes are copied, because the last read usually fills the buffer only
            // partly.
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
}
