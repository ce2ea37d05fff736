package com.sonyericsson.j2;

import android.util.Log;

/**
 * Logging wrapper class. Changeable log tag.
 */
public class AhaLog {

    private static String logTag = "Aha";

    /**
     * Set log tag
     * 
     * @param tag desired log tag
     */
    public static void setLogTag(String tag) {
        logTag = tag;
    }

    /**
     * Debug
     * 
     * @param message message to print
     * @param args String format args.
     */
    public static void d(String message, Object... args) {
        // Checks loggability first, so the message is not formatted when debug logging is off for
        // the tag.
        if (Log.isLoggable(logTag, Log.DEBUG)) {
            Log.d(logTag, StringUtil.format(message, args));
        }
    }

    /**
     * Debug a throwable
     * 
     * @param tr throwable to print
     * @param message message to print
     * @param args String format args.
     */
    public static void d(Throwable tr, String message, Object... args) {
        if (Log.isLoggable(logTag, Log.DEBUG)) {
            // Written at error level, but only when the tag is loggable at debug level.
            Log.e(logTag, StringUtil.format(message, args), tr);
        }
    }

}
