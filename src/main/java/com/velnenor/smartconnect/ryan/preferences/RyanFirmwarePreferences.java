/*
 * Firmware preferences screen that adds no behaviour of its own and defers entirely to the
 * inherited setup.
 */
package com.velnenor.smartconnect.ryan.preferences;

import android.os.Bundle;

import com.sonyericsson.j2.preferences.FirmwarePreferences;

public class RyanFirmwarePreferences extends FirmwarePreferences {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
