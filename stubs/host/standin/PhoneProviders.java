// Stands in for the phone's call log and contacts providers (Robolectric has none).
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * SQLite-backed provider for CallLog.Calls (content://call_log/calls), ContactsContract.PhoneLookup
 * (content://com.android.contacts/phone_lookup/NUMBER) and Contacts (content://com.android.contacts/contacts/ID).
 */
public class PhoneProviders extends ContentProvider {
    private SQLiteDatabase db;

    public static PhoneProviders install() {
        PhoneProviders p = Robolectric.setupContentProvider(PhoneProviders.class, CallLog.AUTHORITY);
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, p);
        return p;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, type INTEGER, date INTEGER)");
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT, number TEXT,"
                + " lookup TEXT)");
        return true;
    }

    public long addCall(String number, int type, long date) {
        ContentValues v = new ContentValues();
        v.put(CallLog.Calls.NUMBER, number);
        v.put(CallLog.Calls.TYPE, type);
        v.put(CallLog.Calls.DATE, date);
        // Calls go straight into the table, so no observer is notified, whereas the call log
        // provider notifies observers of the calls URI when a call is added.
        return db.insert("calls", null, v);
    }

    public long addContact(String name, String number) {
        ContentValues v = new ContentValues();
        v.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        v.put(ContactsContract.PhoneLookup.NUMBER, number);
        v.put(ContactsContract.Contacts.LOOKUP_KEY, name);
        return db.insert("contacts", null, v);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = uri.getPathSegments().get(0);
        if (table.equals("calls")) {
            return db.query("calls", projection, selection, selectionArgs, null, null, sortOrder);
        } else if (table.equals("phone_lookup")) {
            // Matches the stored number exactly, whereas the contacts provider's phone lookup
            // compares numbers loosely, so a differently formatted number such as one with a
            // country prefix would still match there.
            return db.query("contacts", projection, "number = ?", new String[] {uri.getLastPathSegment()},
                    null, null, null);
        } else if (table.equals("contacts")) {
            return db.query("contacts", projection, "_id = ?", new String[] {uri.getLastPathSegment()},
                    null, null, null);
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
