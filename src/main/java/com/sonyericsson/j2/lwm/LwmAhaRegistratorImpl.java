/*
 * Writes a host app's description into the LWM registration tables through the content resolver,
 * and exposes the URIs and column lists that other classes query. Host and device rows are updated
 * in place when found and inserted otherwise, keyed by package name and by host id. Display, input
 * and LED rows are deleted and inserted again for the device. The column arrays serve two
 * purposes: values() also maps its arguments onto them by position, skipping _id.
 */
package com.sonyericsson.j2.lwm;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.sonyericsson.j2.config.DeviceConfig;
import com.sonyericsson.j2.config.DisplayConfig;
import com.sonyericsson.j2.config.HostAppConfig;
import com.sonyericsson.j2.config.KeyPadConfig;
import com.sonyericsson.j2.config.LwmAhaConfig;

/**
 * Registers the host application and its accessory with the LiveWare manager (LWM), and holds the
 * LWM content contract: the authorities, tables and columns that the j2 code reads and writes.
 */
public class LwmAhaRegistratorImpl {

    /** Package of the LiveWare manager. */
    public static final String LWM_PACKAGE_NAME = "com.sonyericsson.extras.liveware";

    /** Authority of the registration data: host apps, devices, extensions and their registrations. */
    public static final String REGISTRATION_AUTHORITY = LWM_PACKAGE_NAME + ".aef.registration";

    /** Authority of the notification data: sources and events of extensions. */
    public static final String NOTIFICATION_AUTHORITY = LWM_PACKAGE_NAME + ".aef.notification";

    /** Tables; the content URI of each is content://authority/table. */
    public static final String TABLE_HOST_APP = "host_application";
    public static final String TABLE_DEVICE = "device";
    public static final String TABLE_DISPLAY = "display";
    public static final String TABLE_INPUT = "input";
    public static final String TABLE_LED = "led";
    public static final String TABLE_EXTENSION = "extension";
    public static final String TABLE_API_REGISTRATION = "registration";
    public static final String TABLE_SOURCE = "source";
    public static final String TABLE_EVENT = "event";

    public static final Uri HOST_APP_URI = tableUri(REGISTRATION_AUTHORITY, TABLE_HOST_APP);
    public static final Uri DEVICE_URI = tableUri(REGISTRATION_AUTHORITY, TABLE_DEVICE);
    public static final Uri DISPLAY_URI = tableUri(REGISTRATION_AUTHORITY, TABLE_DISPLAY);
    public static final Uri INPUT_URI = tableUri(REGISTRATION_AUTHORITY, TABLE_INPUT);
    public static final Uri LED_URI = tableUri(REGISTRATION_AUTHORITY, TABLE_LED);
    public static final Uri EXTENSION_URI = tableUri(REGISTRATION_AUTHORITY, TABLE_EXTENSION);
    public static final Uri API_REGISTRATION_URI = tableUri(REGISTRATION_AUTHORITY, TABLE_API_REGISTRATION);
    public static final Uri SOURCE_URI = tableUri(NOTIFICATION_AUTHORITY, TABLE_SOURCE);
    public static final Uri EVENT_URI = tableUri(NOTIFICATION_AUTHORITY, TABLE_EVENT);

    /** Columns of each table, "_id" first. */
    public static final String[] HOST_APP_COLUMNS = {"_id", "packageName", "version",
            "notificationApiVersion", "widgetApiVersion", "controlApiVersion", "sensorApiVersion",
            "iconWidth", "iconHeight"};
    public static final String[] DEVICE_COLUMNS = {"_id", "hostAppId", "model", "type", "subType",
            "marketingName", "vendor", "uid", "firmwareVersion", "vibrator", "widgetWidth",
            "widgetHeight", "accessoryConnected"};
    public static final String[] DISPLAY_COLUMNS = {"_id", "deviceId", "width", "height", "colors",
            "refreshRate", "latency", "tapTouch", "motionTouch"};
    public static final String[] INPUT_COLUMNS = {"_id", "deviceId", "keyPadType", "enabled"};
    public static final String[] LED_COLUMNS = {"_id", "deviceId", "colors"};
    public static final String[] EXTENSION_COLUMNS = {"_id", "packageName", "name", "iconLargeUri",
            "extensionKey"};
    public static final String[] API_REGISTRATION_COLUMNS = {"_id", "extensionId",
            "hostAppPackageName", "notificationApiVersion", "controlApiVersion"};
    public static final String[] SOURCE_COLUMNS = {"_id", "extensionId", "name", "iconUri", "enabled"};
    /**
     * LwmEventProvider also reads this order by position, so reordering it changes which value
     * each event field receives.
     */
    public static final String[] EVENT_COLUMNS = {"_id", "sourceId", "displayName", "title", "message",
            "publishedTime", "eventRead"};

    private static Uri tableUri(String authority, String table) {
        return Uri.parse("content://" + authority + "/" + table);
    }

    private final ContentResolver contentResolver;

    public LwmAhaRegistratorImpl(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    /**
     * Writes or refreshes the host application row (by package name) and the rows of its device,
     * display, keys and LED.
     *
     * @return true on success.
     */
    public boolean registerAha(LwmAhaConfig config) {
        HostAppConfig host = config.getHostAppConfig();
        // The host row is found by package name, so registering again updates the same row and
        // keeps its _id.
        long hostAppId = upsert(HOST_APP_URI, "packageName", host.getAhaPackageName(),
                values(HOST_APP_COLUMNS, host.getAhaPackageName(), host.getVersion(),
                        host.usesNotificationApiVersion(), host.usesWidgetApiVersion(),
                        host.usesControlApiVersion(), host.usesSensorApiVersion(),
                        host.getIconWidth(), host.getIconHeight()));

        DeviceConfig device = config.getDeviceConfig();
        // The device row is keyed by hostAppId, which gives one device row per host app. Ids are
        // cast to int because values() handles only Integer and String. accessoryConnected is not
        // among these values and is left to setAccessoryConnected.
        long deviceId = upsert(DEVICE_URI, "hostAppId", String.valueOf(hostAppId),
                values(DEVICE_COLUMNS, (int) hostAppId, device.getModel(), device.getType(),
                        device.getSubType(), device.getMarketingName(), device.getVendor(),
                        device.getUid(), device.getFirmwareVersion(), bit(device.hasVibrator()),
                        device.getWidgetWidth(), device.getWidgetHeight()));

        // The rows below belong to the device only, so they are written anew.
        String[] deviceArgs = {String.valueOf(deviceId)};
        // Deleting before inserting keeps repeated registrations from piling up display, input and
        // LED rows for the same device.
        contentResolver.delete(DISPLAY_URI, "deviceId = ?", deviceArgs);
        contentResolver.delete(INPUT_URI, "deviceId = ?", deviceArgs);
        contentResolver.delete(LED_URI, "deviceId = ?", deviceArgs);
        DisplayConfig display = config.getDisplayConfig();
        contentResolver.insert(DISPLAY_URI, values(DISPLAY_COLUMNS, (int) deviceId,
                display.getDisplayWidth(), display.getDisplayHeight(), display.getColors(),
                display.getRefreshRate(), display.getLatency(), bit(display.hasTapTouch()),
                bit(display.hasMotionTouch())));
        // Inserts one input row per configured key; an empty key list leaves the device with none.
        for (KeyPadConfig key : config.getInputConfig().getKeys()) {
            contentResolver.insert(INPUT_URI, values(INPUT_COLUMNS, (int) deviceId, key.getType(),
                    bit(key.isEnabled())));
        }
        contentResolver.insert(LED_URI, values(LED_COLUMNS, (int) deviceId,
                config.getLedConfig().getColors()));
        // Every path that returns gives true; a failing resolver call ends the method with its
        // exception instead.
        return true;
    }

    /**
     * Sets device.accessoryConnected of the host application's device.
     */
    public void setAccessoryConnected(String hostAppPackageName, boolean connected) {
        ContentValues cv = new ContentValues();
        cv.put("accessoryConnected", bit(connected));
        // If the package has no host row, findId gives -1 and the update is aimed at hostAppId -1.
        contentResolver.update(DEVICE_URI, cv, "hostAppId = ?",
                new String[] {String.valueOf(findId(HOST_APP_URI, "packageName", hostAppPackageName))});
    }

    /** @return the _id of the first row whose keyColumn equals key, or -1. */
    private long findId(Uri uri, String keyColumn, String key) {
        // With duplicate keys, the first row the provider returns wins.
        Cursor c = contentResolver.query(uri, new String[] {"_id"}, keyColumn + " = ?",
                new String[] {key}, null);
        try {
            return c.moveToFirst() ? c.getLong(0) : -1;
        } finally {
            c.close();
        }
    }

    /** Updates the row whose keyColumn equals key, or inserts one; returns its _id. */
    private long upsert(Uri uri, String keyColumn, String key, ContentValues cv) {
        long id = findId(uri, keyColumn, key);
        if (id < 0) {
            // The URI returned by insert ends in the new row's id, which ContentUris.parseId
            // reads; a URI ending in /12 gives 12.
            return ContentUris.parseId(contentResolver.insert(uri, cv));
        }
        // An existing row is updated by its _id, so the returned id stays the same across
        // registrations.
        contentResolver.update(uri, cv, "_id = ?", new String[] {String.valueOf(id)});
        return id;
    }

    private static int bit(boolean b) {
        // Booleans are stored as 1 and 0 so that values() can pass them as Integer.
        return b ? 1 : 0;
    }

    /** Values for the columns after "_id", in the order of the column array. */
    private static ContentValues values(String[] columns, Object... values) {
        ContentValues cv = new ContentValues();
        // Value i goes to columns[i + 1], since columns[0] is _id. For example,
        // values(LED_COLUMNS, 7, c) sets deviceId to 7 and colors to c. Fewer values leave the
        // trailing columns unset, and more than columns.length - 1 throw an
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < values.length; i++) {
            if (values[i] instanceof Integer) {
                cv.put(columns[i + 1], (Integer) values[i]);
            } else {
                // Anything that is not an Integer is cast to String, so other types such as Long
                // or Boolean throw a ClassCastException; null passes as a null String.
                cv.put(columns[i + 1], (String) values[i]);
            }
        }
        return cv;
    }
}
