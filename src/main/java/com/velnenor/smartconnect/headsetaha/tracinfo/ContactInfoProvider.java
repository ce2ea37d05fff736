/*
 * Queries the contacts provider's PhoneLookup filter URI for one number and returns the
 * DISPLAY_NAME of the first matching row.
 */
package com.velnenor.smartconnect.headsetaha.tracinfo;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;

/**
 * Looks up contact names for phone numbers in the phone's contacts.
 */
public class ContactInfoProvider {

    private final Context mContext;

    public ContactInfoProvider(Context c) {
        mContext = c;
    }

    /**
     * @return the display name of the contact with this number, or null when there is none.
     */
    public String getContactName(String phoneNumber) {
        // The number is URI-encoded so that characters such as + or # stay inside the path
        // segment.
        Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        Cursor cursor = mContext.getContentResolver().query(uri,
                new String[] { PhoneLookup.DISPLAY_NAME }, null, null, null);
        // A null cursor from the resolver is treated the same as no match.
        if (cursor == null) {
            return null;
        }
        try {
            // When several contacts share the number, only the first row is used. The finally
            // block closes the cursor on every path.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
