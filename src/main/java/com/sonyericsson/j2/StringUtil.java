/*
 * Holds one static formatting helper, and the private constructor stops instances.
 */
package com.sonyericsson.j2;

import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * String helpers.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * Locale-independent String.format that returns the message as is when there are no
     * arguments or the pattern does not fit them.
     */
    public static String format(String message, Object... args) {
        if (message == null || args == null || args.length == 0) {
            return message;
        }
        try {
            // A null Locale applies no localization, so format("%.1f", 1.5) gives "1.5" even where
            // the default locale uses a decimal comma.
            return String.format((Locale) null, message, args);
        } catch (IllegalFormatException e) {
            return message;
        }
    }
}
