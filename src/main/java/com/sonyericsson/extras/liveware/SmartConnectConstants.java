package com.sonyericsson.extras.liveware;

import android.content.ComponentName;

/**
 * Names that address the Smart Connect device page from another package. The component name is
 * built from the package and activity constants, so a change to either must keep the pair valid.
 */
public class SmartConnectConstants {
    /** Smart Connect package name */
    public static final String SMARTCONNECT_PKG_NAME = "com.sonyericsson.extras.liveware";

    /** Class name of the accessory device page activity */
    public static final String SMARTCONNECT_DEVICE_PAGE_ACTIVITY = "com.sonyericsson.extras.liveware.ui.StartActivity";

    /** Component name of the accessory device page activity */
    public static final ComponentName SMARTCONNECT_DEVICE_PAGE_COMPONENTNAME = new ComponentName(
            SMARTCONNECT_PKG_NAME, SMARTCONNECT_DEVICE_PAGE_ACTIVITY);

    /** Smart Connect action for opening the device page of a specific accessory. */
    public static final String LAUNCH_DEVICEPAGE_ACTION = "com.sonyericsson.extras.DEVICE_PAGE";

    /** Intent extra holding the accessory id */
    public static final String EXTRA_SC_ACC_ID = "DeviceId";
}
