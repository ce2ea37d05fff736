// Stands in for the LiveWare manager app (LWM, package com.sonyericsson.extras.liveware): its
// registration and notification content provider (SQLite-backed) and its installed version.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.sonyericsson.j2.lwm.LwmAhaRegistratorImpl;
import com.sonyericsson.j2.lwm.LwmUpgradeController;

import java.lang.reflect.Field;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class Lwm extends ContentProvider {

    private static final String HOST_PACKAGE = "com.velnenor.smartconnect.ryan";

    private static Lwm last;
    private SQLiteOpenHelper helper;

    /** Registers the provider for both LWM authorities and makes the LWM package installed. */
    public static Lwm install() {
        if (last != null) {
            // the previous test's database
            last.helper.close();
        }
        Application app = RuntimeEnvironment.getApplication();
        ProviderInfo info = new ProviderInfo();
        info.authority = LwmAhaRegistratorImpl.REGISTRATION_AUTHORITY + ";" + LwmAhaRegistratorImpl.NOTIFICATION_AUTHORITY;
        Lwm lwm = Robolectric.buildContentProvider(Lwm.class).create(info).get();
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = LwmAhaRegistratorImpl.LWM_PACKAGE_NAME;
        // The package is always installed at exactly LwmUpgradeController.MIN_LWM_VERSION_CODE,
        // not at whatever version code an installed manager app carries on a device.
        pkg.versionCode = LwmUpgradeController.MIN_LWM_VERSION_CODE;
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = pkg.packageName;
        shadowOf(app.getPackageManager()).installPackage(pkg);
        last = lwm;
        return lwm;
    }

    /** An extension row and its registration for this host app, as an extension writes them. */
    public long addExtension(String pkg, String name, boolean control, boolean notification) {
        ContentValues e = new ContentValues();
        e.put("packageName", pkg);
        e.put("name", name);
        long id = ContentUris.parseId(resolverInsert(LwmAhaRegistratorImpl.EXTENSION_URI, e));
        ContentValues r = new ContentValues();
        r.put("extensionId", id);
        r.put("hostAppPackageName", HOST_PACKAGE);
        r.put("controlApiVersion", control ? 1 : 0);
        r.put("notificationApiVersion", notification ? 1 : 0);
        resolverInsert(LwmAhaRegistratorImpl.API_REGISTRATION_URI, r);
        return id;
    }

    public long addSource(long extensionId, String name) {
        ContentValues v = new ContentValues();
        v.put("extensionId", extensionId);
        v.put("name", name);
        v.put("enabled", 1);
        return ContentUris.parseId(resolverInsert(LwmAhaRegistratorImpl.SOURCE_URI, v));
    }

    public long addEvent(long sourceId, String displayName, String title, String message, long publishedTime) {
        ContentValues v = new ContentValues();
        v.put("sourceId", sourceId);
        v.put("displayName", displayName);
        v.put("title", title);
        v.put("message", message);
        v.put("publishedTime", publishedTime);
        v.put("eventRead", 0);
        return ContentUris.parseId(resolverInsert(LwmAhaRegistratorImpl.EVENT_URI, v));
    }

    private static Uri resolverInsert(Uri uri, ContentValues values) {
        return RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values);
    }

    @Override
    public boolean onCreate() {
        // In memory: every test starts with an empty LWM.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                try {
                    for (Field f : LwmAhaRegistratorImpl.class.getFields()) {
                        if (!f.getName().startsWith("TABLE_")) {
                            continue;
                        }
                        String[] columns = (String[]) LwmAhaRegistratorImpl.class
                                .getField(f.getName().substring(6) + "_COLUMNS").get(null);
                        StringBuilder sql = new StringBuilder("CREATE TABLE " + f.get(null)
                                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
                        for (String c : columns) {
                            if (!c.equals("_id")) {
                                sql.append(", ").append(c).append(c.endsWith("Id") ? " INTEGER" : "");
                            }
                        }
                        db.execSQL(sql.append(')').toString());
                    }
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** Table of content://authority/table[/id]. */
    private static String table(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    /** Adds "_id = ?" for content://authority/table/id. */
    private static String select(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        return selection == null ? "_id = ?" : "(" + selection + ") AND _id = ?";
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        List<String> seg = uri.getPathSegments();
        if (seg.size() < 2) {
            return selectionArgs;
        }
        int n = selectionArgs == null ? 0 : selectionArgs.length;
        String[] a = new String[n + 1];
        if (n > 0) {
            System.arraycopy(selectionArgs, 0, a, 0, n);
        }
        a[n] = seg.get(1);
        return a;
    }

    private void changed(Uri uri) {
        getContext().getContentResolver().notifyChange(
                Uri.parse("content://" + uri.getAuthority() + "/" + table(uri)), null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(table(uri));
        Cursor c = qb.query(helper.getReadableDatabase(), projection, select(uri, selection),
                args(uri, selectionArgs), null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        changed(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int n = helper.getWritableDatabase().update(table(uri), values, select(uri, selection), args(uri, selectionArgs));
        changed(uri);
        return n;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int n = helper.getWritableDatabase().delete(table(uri), select(uri, selection), args(uri, selectionArgs));
        changed(uri);
        return n;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
