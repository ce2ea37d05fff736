/*
 * Turns a call-log number into display text and, when the number matches a contact, a contact URI
 * string. All the work happens once, in the constructor, and the getters only return the stored
 * results.
 */
package com.sonyericsson.extras.liveware.extension.call_log;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The number of a call log entry as shown, and the contact it belongs to.
 */
public class CallLogContact {
    private final String mDisplayPhoneNumber;
    private String mContactReference;

    public CallLogContact(Context context, String number) {
        // The call log stores private and unknown numbers as empty or negative values.
        if (TextUtils.isEmpty(number) || number.startsWith("-")) {
            mDisplayPhoneNumber = context.getString(R.string.callerinfo_unknown);
            // Returning here leaves mContactReference null, so a private or unknown number never
            // gets a contact lookup.
            return;
        }
        String formatted = PhoneNumberUtils.formatNumber(number, Locale.getDefault().getCountry());
        // formatNumber returns null when it cannot format the number for the default locale's
        // country, and then the raw number is shown.
        mDisplayPhoneNumber = formatted != null ? formatted : number;
        // The lookup uses the raw number, path-encoded, not the formatted text. Only the first
        // matching row's _ID builds the contact URI, and with no match the reference stays null.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor cursor = context.getContentResolver().query(uri,
                new String[] {ContactsContract.PhoneLookup._ID}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                mContactReference = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
                        cursor.getLong(0)).toString();
            }
            cursor.close();
        }
    }

    public String getDisplayPhoneNumber() {
        return mDisplayPhoneNumber;
    }

    /**
     * The contact URI as a string, or null when the number belongs to no contact.
     */
    public String getContactReference() {
        return mContactReference;
    }
}
