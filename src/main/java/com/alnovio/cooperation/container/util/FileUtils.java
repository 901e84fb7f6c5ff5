/*
 * Copies an asset out to the file system in 8 KB chunks, closing both streams whether or not the
 * copy succeeds.
 */
package com.alnovio.cooperation.container.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Copies an asset to dest, creating its parent dir and replacing what is there.
     */
    public static void copyFile4Assets(Context context, String assetPath, File dest) throws IOException {
        // Creating the parent first lets FileOutputStream open a dest in a dir that does not exist
        // yet.
        dest.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(assetPath);
             OutputStream out = new FileOutputStream(dest)) {
            byte[] buff = new byte[8192];
            int len;
            // read may return fewer bytes than the buffer holds, so only len bytes are written; -1
            // marks the end of the stream.
            while ((len = in.read(buff)) != -1) {
                out.write(buff, 0, len);
            }
        }
    }
}
