/*
 * Applies the application's theme, through the Aha application object, to every preference screen
 * that extends this class, before the base activity's onCreate runs.
 */
package com.sonyericsson.j2.preferences;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.sonyericsson.j2.Aha;

public class AhaPreferenceActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((Aha)getApplicationContext()).setAppTheme(this);
        super.onCreate(savedInstanceState);
    }
}
