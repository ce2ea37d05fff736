/*
 * Root settings screen. It inflates R.xml.home, turns off up navigation, adds the action_menu
 * options, and routes the menu_info item to onInfoButton, whose body here is empty.
 */
package com.velnenor.smartconnect.headsetaha.preferences;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.sonyericsson.j2.preferences.BasePreferenceActivity;
import com.velnenor.smartconnect.headsetaha.R;

/**
 * The settings home screen (R.xml.home); the info menu item calls onInfoButton().
 */
public class HeadsetHomeActivity extends BasePreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.home);
    }

    /** The root screen has no up navigation. */
    @Override
    protected boolean isActionBarNavigationEnabled() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_menu, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_info) {
            onInfoButton();
            return true;
        }
        // All other item ids fall through to the base class.
        return super.onOptionsItemSelected(item);
    }

    /** Called when the info menu item is selected; variants open their info screen. */
    public void onInfoButton() {
    }
}
