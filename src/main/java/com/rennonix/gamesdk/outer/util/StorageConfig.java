package com.rennonix.gamesdk.outer.util;

import android.content.Context;

import java.io.File;

public final class StorageConfig {

    private static volatile File root;

    public static void prepare(Context context) {
        root = new File(context.getApplicationContext().getFilesDir(), "ttgamesdk");
    }

    /**
     * root/logs/gameId; prepare must have run.
     */
    public static String getGameLogDirPath(int gameId) {
        if (root == null) {
            throw new IllegalStateException("StorageConfig.prepare has not run");
        }
        return new File(new File(root, "logs"), String.valueOf(gameId)).getAbsolutePath();
    }
}
