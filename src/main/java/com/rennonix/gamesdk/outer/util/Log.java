/*
 * Static logger shared by the SDK. init sets the minimum level and opens the log file. d and i
 * drop messages below that level, then write each remaining line to logcat and, when a file is
 * open, to the file. All state is static and every access holds the class lock, so init can swap
 * the writer while other threads log.
 */
package com.rennonix.gamesdk.outer.util;

import android.content.Context;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes to android.util.Log and, after init, appends to ttgamesdk.log in the given dir.
 * Messages below the level are dropped.
 */
public final class Log {

    /**
     * Ordered by severity. A message passes when its level is at or above the set one, so a set
     * level of NONE drops everything that d and i can send.
     */
    public enum LogLevel { VERBOSE, DEBUG, INFO, WARN, ERROR, NONE }

    private static final String FILE_NAME = "ttgamesdk.log";

    private static LogLevel level = LogLevel.DEBUG;
    private static PrintWriter writer;
    /**
     * SimpleDateFormat is not thread-safe; it is used only inside the synchronized write.
     */
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    /**
     * A second call closes the previous file. If the file cannot be opened, only android.util.Log
     * is written.
     */
    public static synchronized void init(Context context, LogLevel logLevel, String dir) {
        // A null level falls back to DEBUG, the same default the field starts with.
        level = logLevel == null ? LogLevel.DEBUG : logLevel;
        if (writer != null) {
            writer.close();
            writer = null;
        }
        if (dir == null) {
            return;
        }
        File logDir = new File(dir);
        // Creates the directory so that FileOutputStream can make the file. A failed mkdirs is not
        // checked; it shows up as the open below failing.
        logDir.mkdirs();
        try {
            // The file is opened in append mode, so lines from earlier runs and earlier init calls
            // are kept.
            writer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(new File(logDir, FILE_NAME), true), StandardCharsets.UTF_8)));
        } catch (IOException e) {
            android.util.Log.w("TTSDK: Log", "cannot open log file in " + dir, e);
        }
    }

    public static void d(String tag, String msg) {
        write(LogLevel.DEBUG, tag, msg);
    }

    /**
     * Formats only when DEBUG passes, so dropped messages never pay for String.format.
     */
    public static void d(String tag, String format, Object... args) {
        if (isLoggable(LogLevel.DEBUG)) {
            write(LogLevel.DEBUG, tag, String.format(format, args));
        }
    }

    public static void i(String tag, String msg) {
        write(LogLevel.INFO, tag, msg);
    }

    /**
     * PrintWriter is built here without auto-flush, so lines wait in the BufferedWriter until it
     * fills, this method runs, or init closes the writer.
     */
    public static synchronized void syncFlush() {
        if (writer != null) {
            writer.flush();
        }
    }

    private static synchronized boolean isLoggable(LogLevel msgLevel) {
        return msgLevel.compareTo(level) >= 0;
    }

    private static synchronized void write(LogLevel msgLevel, String tag, String msg) {
        if (!isLoggable(msgLevel)) {
            return;
        }
        // Only INFO goes to logcat as info; DEBUG and every other level go as debug.
        if (msgLevel == LogLevel.INFO) {
            android.util.Log.i(tag, msg);
        } else {
            android.util.Log.d(tag, msg);
        }
        if (writer != null) {
            // For example, a dispatcher line becomes the timestamp followed by "D/TTSDK:
            // EventDispatcher: broadcast t to 3 listener(s)".
            writer.println(TIME.format(new Date()) + " " + msgLevel.name().charAt(0) + "/" + tag + ": " + msg);
        }
    }
}
