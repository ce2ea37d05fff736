/*
 * Adds an action bar Up arrow to preference screens and closes the screen when that arrow is
 * pressed. Subclasses can turn off both by overriding isActionBarNavigationEnabled.
 */
package com.sonyericsson.j2.preferences;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

public class BasePreferenceActivity extends AhaPreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isActionBarNavigationEnabled()) {
            enableActionBar();
        }
    }

    /**
     * When a subclass returns false, onCreate leaves the Up arrow off, and a home press is still
     * consumed but does not finish the activity.
     */
    protected boolean isActionBarNavigationEnabled() {
        return true;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void enableActionBar() {
        // getActionBar exists only from Honeycomb on, so on older releases the screen simply gets
        // no Up arrow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            final ActionBar ab = getActionBar();
            if (ab != null) {
                ab.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if (item.getItemId() == android.R.id.home) {
            if (isActionBarNavigationEnabled())
                finish();
            // The home item is reported handled in both branches, so the superclass never also
            // acts on it.
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
