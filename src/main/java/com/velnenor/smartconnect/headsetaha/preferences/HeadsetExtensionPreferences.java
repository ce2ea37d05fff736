/*
 * Reads a package name from the launching intent, titles the screen with the matching extension's
 * name, and binds the enable checkbox to AhaSettings for that package. The checkbox shows the
 * stored state when the screen is created. Each change is written straight back through enableAea.
 */
package com.velnenor.smartconnect.headsetaha.preferences;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.sonyericsson.j2.Aha;
import com.sonyericsson.j2.AhaEngine;
import com.sonyericsson.j2.AhaSettings;
import com.sonyericsson.j2.content.Aea;
import com.sonyericsson.j2.preferences.BasePreferenceActivity;
import com.velnenor.smartconnect.headsetaha.R;

/**
 * Settings of one extension (intent extra "packageName"): enables or disables it.
 */
public class HeadsetExtensionPreferences extends BasePreferenceActivity {

    public static final String EXTRA_PACKAGE_NAME = "packageName";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.extension_general_preferences);

        // If the extra is missing this is null; the loop below then finds no match and the title
        // is left unchanged.
        final String packageName = getIntent().getStringExtra(EXTRA_PACKAGE_NAME);
        AhaEngine engine = ((Aha) getApplication()).getAhaEngine();
        final AhaSettings ahaSettings = engine.getAhaSettings();
        // The loop does not stop at the first match, so if several extensions share a package
        // name, the last one sets the title.
        for (Aea aea : engine.getAeaProvider().getLwmAeaList()) {
            if (aea.getPackageName().equals(packageName)) {
                setTitle(aea.getName());
            }
        }

        CheckBoxPreference enablePref =
                (CheckBoxPreference) findPreference(getString(R.string.enable_aea_pref_key));
        enablePref.setChecked(ahaSettings.isAeaEnabled(packageName));
        enablePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                ahaSettings.enableAea(packageName, (Boolean) newValue);
                // The setting is saved first; returning true then lets the checkbox keep its new
                // state.
                return true;
            }
        });
    }
}
