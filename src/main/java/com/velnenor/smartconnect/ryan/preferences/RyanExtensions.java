/*
 * Narrows the inherited extension preference list to extensions that use the notification API.
 * Each listed item is made dependent on the new-events preference. The search preference is wired
 * to send a market search for extensions, and removing search drops the whole search category from
 * the screen.
 */
package com.velnenor.smartconnect.ryan.preferences;

import android.os.Bundle;
import android.preference.Preference;

import com.sonyericsson.j2.content.Aea;
import com.velnenor.smartconnect.headsetaha.preferences.HeadsetExtensions;
import com.velnenor.smartconnect.ryan.R;

public class RyanExtensions extends HeadsetExtensions {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Clicking the search preference sends the market extensions search intent.
        Preference searchPref = getSearchPreference();
        if (searchPref != null) {
            searchPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    sendMarketExtensionsSearchIntent();
                    // Returning true marks the click as handled.
                    return true;
                }
            });
        }
    }

    @Override
    protected void makeExtensionItemDependant(final Preference pref) {
        // Each extension item is disabled whenever the new-events preference disables its
        // dependents.
        pref.setDependency(getString(R.string.new_events_enabled_pref_key));
    }

    @Override
    protected boolean isExtensionSupposedToIncludedInList(Aea aea) {
        // The base check runs first, so usesNotificationApi is only asked for extensions the base
        // class already accepts.
        return super.isExtensionSupposedToIncludedInList(aea) && aea.usesNotificationApi();
    }

    @Override
    protected void removeSearchPreference() {
        // The whole category is removed rather than just the single preference. The null check
        // covers a screen where the key is absent.
        Preference searchCategoryPref = findPreference(getString(R.string.search_for_apps_category_pref_key));
        if (searchCategoryPref != null) {
            getPreferenceScreen().removePreference(searchCategoryPref);
        }
    }
}
