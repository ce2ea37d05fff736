// Small replacement for the extension-helper library, which no registry serves.
package com.sonyericsson.extras.liveware.extension.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.format.DateUtils;

import java.text.DateFormat;

/**
 * Static helpers for extensions.
 */
public final class ExtensionUtils {
    private ExtensionUtils() {
    }

    /**
     * Time of day for a time today, the date otherwise.
     */
    public static String getFormattedTime(long timeMillis) {
        return DateUtils.formatSameDayTime(timeMillis, System.currentTimeMillis(),
                DateFormat.SHORT, DateFormat.SHORT).toString();
    }

    /**
     * The display name of a contact, or null.
     */
    public static String getContactName(Context context, Uri contactUri) {
        Cursor cursor = context.getContentResolver().query(contactUri,
                new String[] {ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
