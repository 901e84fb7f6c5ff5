/*
 * Process-wide holder tied to the application context, plus a reader for the game id in the config
 * asset. getInstance creates the single instance on first use, and uninit drops it so the next
 * getInstance builds a fresh one. Later callers of getInstance get the existing instance whatever
 * context they pass.
 */
package com.rennonix.gamesdk.outer;

import android.content.Context;

import com.rennonix.gamesdk.outer.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class TTSDKSpace {

    private static final String TAG = "TTSDK: TTSDKSpace";
    private static final String CONFIG_ASSET = "ttgame/config.properties";

    private static TTSDKSpace instance;

    private final Context appContext;

    private TTSDKSpace(Context context) {
        // Keeping the application context rather than the caller's context avoids holding on to an
        // activity.
        appContext = context.getApplicationContext();
    }

    public static synchronized TTSDKSpace getInstance(Context context) {
        if (instance == null) {
            instance = new TTSDKSpace(context);
        }
        return instance;
    }

    public void uninit() {
        // Locks the same class monitor that static synchronized getInstance uses, so clearing and
        // creating never interleave.
        synchronized (TTSDKSpace.class) {
            instance = null;
        }
        // This instance's appContext is still readable after the static reference is cleared.
        Log.d(TAG, "uninit " + appContext.getPackageName());
    }

    /**
     * Reads gameId from the asset ttgame/config.properties; 0 when it is missing or not a
     * positive number.
     */
    public static int parseGameid4Config(Context context) {
        Properties config = new Properties();
        try (InputStream in = context.getAssets().open(CONFIG_ASSET)) {
            config.load(in);
        } catch (IOException e) {
            Log.d(TAG, "cannot read " + CONFIG_ASSET + ": " + e);
            return 0;
        }
        // A missing key becomes "", which then fails parsing; surrounding spaces are trimmed, so "
        // 123 " gives 123.
        String value = config.getProperty("gameId", "").trim();
        try {
            int gameId = Integer.parseInt(value);
            // Zero and negative values fall through to 0 just like text that is not a number, so
            // "-5" returns 0.
            if (gameId > 0) {
                return gameId;
            }
        } catch (NumberFormatException ignored) {
        }
        Log.d(TAG, "bad gameId in " + CONFIG_ASSET + ": '" + value + "'");
        return 0;
    }
}
