/*
 * Home screen that keeps the call-handling icon switch in sync with stored settings on every
 * resume. It writes a clicked switch's state into the shared headset settings and opens the
 * firmware screen from the info button.
 */
package com.velnenor.smartconnect.ryan.preferences;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

import com.sonyericsson.j2.Aha;
import com.velnenor.smartconnect.headsetaha.HeadsetStoredAhaSettings;
import com.velnenor.smartconnect.headsetaha.preferences.HeadsetHomeActivity;
import com.velnenor.smartconnect.headsetaha.preferences.IconSwitchPreference;

public class RyanHomeActivity extends HeadsetHomeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on each resume keeps the switch in line with a value that may have changed in
        // the call-handling screen.
        IconSwitchPreference ics = (IconSwitchPreference)findPreference("callHandlingIconSwitchPreference");
        ics.updateSwitch();
    }

    /**
     * The clicked view must be a Switch, or the cast below fails.
     */
    public void onMenuSwitchClicked(View v) {
        Aha aha = (Aha)getApplication();
        HeadsetStoredAhaSettings ahaSettings = (HeadsetStoredAhaSettings)aha.getAhaEngine().getAhaSettings();
        Switch s = (Switch)v;
        // isChecked at this point already reflects the state after the click.
        ahaSettings.setCallhandlingEnabled(s.isChecked());
    }

    @Override
    public void onInfoButton() {
        startActivity(new Intent(this, RyanFirmwarePreferences.class));
    }
}
