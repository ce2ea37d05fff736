// Small replacement for the extension-helper library, which no registry serves.
package com.sonyericsson.extras.liveware.extension.util;

import android.util.Log;

/**
 * Log wrapper with one tag for the whole extension.
 */
public final class Dbg {
    private static String sTag = "Extension";

    private Dbg() {
    }

    public static void setLogTag(String tag) {
        sTag = tag;
    }

    public static void d(String message) {
        Log.d(sTag, message);
    }

    public static void w(String message) {
        Log.w(sTag, message);
    }

    public static void e(String message) {
        Log.e(sTag, message);
    }
}
