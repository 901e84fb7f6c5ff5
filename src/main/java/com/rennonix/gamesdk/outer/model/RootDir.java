/*
 * Names the SDK storage root inside the app's private files directory. The application context is
 * used, so the path is the same whichever Context is passed. The directory is only named here,
 * never created.
 */
package com.rennonix.gamesdk.outer.model;

import android.content.Context;

import java.io.File;

/**
 * files/ttgamesdk of the app. Not cached: the files dir is asked for on every call.
 */
public class RootDir {

    private final File dir;

    private RootDir(File dir) {
        this.dir = dir;
    }

    public static RootDir getInstance(Context context) {
        return new RootDir(new File(context.getApplicationContext().getFilesDir(), "ttgamesdk"));
    }

    public File getDir() {
        return dir;
    }
}
