/*
 * Stores the SDK root once prepare has run and builds per-game log paths under it. The field is
 * volatile, so a root prepared on one thread is visible on others. For example, gameId 100223
 * gives root/logs/100223.
 */
package com.rennonix.gamesdk.outer.util;

import android.content.Context;

import com.rennonix.gamesdk.outer.model.RootDir;

import java.io.File;

public final class StorageConfig {

    private static volatile File root;

    public static void prepare(Context context) {
        root = RootDir.getInstance(context).getDir();
    }

    /**
     * root/logs/gameId; prepare must have run.
     */
    public static String getGameLogDirPath(int gameId) {
        return new File(new File(root, "logs"), String.valueOf(gameId)).getAbsolutePath();
    }
}
