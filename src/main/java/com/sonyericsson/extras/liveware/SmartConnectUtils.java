package com.sonyericsson.extras.liveware;

import android.content.Intent;

public class SmartConnectUtils {

    /**
     * Create device page intent for the accessory with the given id
     * 
     * @param deviceID the ID of the accessory
     * @return the device page intent
     */
    public static Intent createDevicePageIntent(long deviceID) {
        Intent dpIntent = new Intent(SmartConnectConstants.LAUNCH_DEVICEPAGE_ACTION);
        dpIntent.setComponent(SmartConnectConstants.SMARTCONNECT_DEVICE_PAGE_COMPONENTNAME);
        // The id is stored as a long extra under "DeviceId", so the receiver has to read it as a
        // long.
        dpIntent.putExtra(SmartConnectConstants.EXTRA_SC_ACC_ID, deviceID);
        return dpIntent;
    }

}
