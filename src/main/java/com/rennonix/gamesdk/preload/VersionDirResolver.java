/*
 * Makes sure the version directory under the SDK root contains pre.apk, then returns that
 * directory. On first use it copies the file from the app's assets; later calls only check that
 * the file exists.
 */
package com.rennonix.gamesdk.preload;

import android.content.Context;

import com.rennonix.gamesdk.outer.model.RootDir;
import com.rennonix.gamesdk.outer.model.VersionDir;
import com.rennonix.gamesdk.outer.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The version dir is root/pre; pre.apk is copied there from the asset ttgame/pre.apk when missing.
 */
public class VersionDirResolver {

    private static final String PRE_APK_ASSET = "ttgame/pre.apk";

    private final Context context;
    private final boolean debug;
    private final RootDir rootDir;

    public VersionDirResolver(Context context, boolean debug, RootDir rootDir) {
        this.context = context;
        this.debug = debug;
        this.rootDir = rootDir;
    }

    public VersionDir resolve() {
        File dir = new File(rootDir.getDir(), "pre");
        VersionDir versionDir = new VersionDir(dir);
        File preApk = versionDir.getPreApk();
        Log.d("TTSDK: LoadPre", "resolve debug:" + debug + " pre.apk exists:" + preApk.exists());
        // Only existence is checked, not size or content.
        if (!preApk.exists()) {
            // Parent directories must exist before FileOutputStream can create the file.
            dir.mkdirs();
            // PreLoader keeps only the message of what it catches, so the cause goes into it.
            try (InputStream in = context.getAssets().open(PRE_APK_ASSET);
                 OutputStream out = new FileOutputStream(preApk)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } catch (IOException e) {
                // Removing the partial copy means the next resolve finds no pre.apk and retries
                // the copy.
                preApk.delete();
                // The failure is rethrown unchecked, so callers of resolve need no throws clause,
                // and the IOException is kept as the cause.
                throw new RuntimeException("cannot copy " + PRE_APK_ASSET + " to " + preApk + ": " + e, e);
            }
        }
        return versionDir;
    }
}
