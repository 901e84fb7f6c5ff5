/*
 * Downloads a URL into a file over HttpURLConnection with ten-second connect and read timeouts. It
 * reports the outcome as a boolean instead of throwing.
 */
package com.zm.h5rt.utils;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateUtil {

    private static final String TAG = UpdateUtil.class.getSimpleName();

    /**
     * Fetches url into dir/name. A failed fetch leaves no file behind.
     */
    public static boolean download(String url, String dir, String name) {
        File file = new File(dir, name);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // The status is checked before the file is opened, so a non-200 answer creates no
            // file. getResponseCode is called a second time only for the log message.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "download " + url + " answered " + conn.getResponseCode());
                return false;
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buff = new byte[8192];
                int len;
                while ((len = in.read(buff)) != -1) {
                    out.write(buff, 0, len);
                }
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "download " + url + " failed " + e);
            // Deletes whatever partial file was written before the IOException, so the caller
            // never sees a truncated download.
            file.delete();
            return false;
        } finally {
            // Runs on every path, including the early false return.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
