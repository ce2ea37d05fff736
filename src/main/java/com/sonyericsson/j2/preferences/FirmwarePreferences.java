/*
 * Fills three entries of R.xml.firmware_preferences in onCreate: the accessory's app version from
 * the engine's accessory state, the host app's version, and an intent that opens FotaActivity.
 */
package com.sonyericsson.j2.preferences;

import android.content.Intent;
import android.os.Bundle;

import com.sonyericsson.j2.Aha;
import com.sonyericsson.j2.R;
import com.sonyericsson.j2.fota.FotaActivity;

/**
 * Shows the accessory's firmware version and the app's version, and offers the firmware update.
 */
public class FirmwarePreferences extends BasePreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before findPreference, which finds no entry for keys that have not been
        // inflated yet.
        addPreferencesFromResource(R.xml.firmware_preferences);

        Aha aha = (Aha) getApplication();
        String accessoryVersion = aha.getAhaEngine().getAccessoryState().getAppVersion();
        // A null version is shown as the firmware_version_accessory_unknown string instead of an
        // empty summary.
        findPreference("firmwareVersionAccessory").setSummary(accessoryVersion != null
                ? accessoryVersion : getString(R.string.firmware_version_accessory_unknown));
        findPreference("firmwareVersionHostApp").setSummary(aha.getVersion());
        findPreference("updateAccessory").setIntent(new Intent(this, FotaActivity.class));
    }
}
