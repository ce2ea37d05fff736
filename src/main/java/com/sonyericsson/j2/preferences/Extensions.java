/*
 * Lists extensions on one screen: prelisted extensions offered for download, followed by installed
 * extensions with their icons and enabled state. The list is rebuilt on every resume and whenever
 * the engine's extension provider reports a completed sync. A reload drops prelisted entries whose
 * package is already installed, hides entries whose manufacturer filter does not match this
 * device, and numbers every item so download offers come first. Taps broadcast to the LWM package,
 * open a URL when the Play Store is absent, or open an extension's own settings. Subclasses can
 * narrow, disable or link the installed items through the protected hooks.
 */
package com.sonyericsson.j2.preferences;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.view.KeyEvent;
import android.view.View;

import com.sonyericsson.j2.AeaListObserver;
import com.sonyericsson.j2.Aha;
import com.sonyericsson.j2.AhaEngine;
import com.sonyericsson.j2.AhaLog;
import com.sonyericsson.j2.AhaSettings;
import com.sonyericsson.j2.R;
import com.sonyericsson.j2.content.Aea;
import com.sonyericsson.j2.content.AeaProvider;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class Extensions extends BasePreferenceActivity {

    /**
     * Target package for both market broadcasts, so only that package receives them.
     */
    public static final String LWM_PACKAGE = "com.sonyericsson.extras.liveware";

    public static final String CALL_EXTENSION_PACKAGE = "com.sonyericsson.extras.liveware.extension.call";

    public static final String CALL_LOG_EXTENSION_PACKAGE = "com.sonyericsson.extras.liveware.extension.call_log";

    /**
     * Both store package names are checked; finding either one counts as the store being
     * installed.
     */
    private static final String GooglePlayStorePackageNameOld = "com.google.market";
    private static final String GooglePlayStorePackageNameNew = "com.android.vending";

    /**
     * Device marketing name read from the LWM device config in onCreate and sent as the product
     * name in the search broadcast.
     */
    private String marketingName;

    private Handler mHandler;

    private AeaProvider mAeaProvider;

    private AhaEngine mAhaEngine;

    /**
     * A single shared instance, so each sync posts the same reload runnable.
     */
    private final Runnable mReloadListRunnable = new Runnable() {

        public void run() {
            reloadExtensions();
        }
    };

    private final AeaListObserver mAeaListObserver = new AeaListObserver() {

        @Override
        public void onAeaRemoved(final Aea aea) {
            // Ignore
        }

        @Override
        public void onAeaListSynced() {
            // Posting moves the reload onto mHandler's thread, the one that ran onCreate,
            // whichever thread delivers the sync callback.
            mHandler.post(mReloadListRunnable);
        }

        @Override
        public void onAeaAdded(final Aea aea) {
            // Ignore
        }
    };

    /** {@inheritDoc} */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before the listener is registered, so a sync callback never finds mHandler null.
        mHandler = new Handler();

        addPreferencesFromResource(R.xml.extensions_preferences);

        marketingName = ((Aha)getApplicationContext()).getLwmConfig()
                .getDeviceConfig().getMarketingName();

        mAhaEngine = ((Aha)getApplication()).getAhaEngine();
        mAeaProvider = mAhaEngine.getAeaProvider();
        // Registration is paired with removeListener in onDestroy.
        mAeaProvider.addListener(mAeaListObserver);

        // Without the store, the search entry is removed from the screen, which also disables the
        // key shortcut in onKeyUp.
        if (!isGooglePlayStoreInstalled()) {
            removeSearchPreference();
        }
    }

    protected void removeSearchPreference() {
        final Preference searchPref = getSearchPreference();

        if (searchPref != null) {
            getPreferenceScreen().removePreference(searchPref);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled;
        // While the search item is listed, position 0 is treated as the search item, so a centre
        // or enter key there starts the market search instead of the default key handling.
        if (getSelectedItemPosition() == 0 && getSearchPreference() != null
                && isSelectKey(keyCode)) {
            sendMarketExtensionsSearchIntent();
            handled = true;
        } else {
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    private boolean isSelectKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                || keyCode == KeyEvent.KEYCODE_ENTER;
    }

    /** {@inheritDoc} */
    @Override
    protected void onDestroy() {
        // Unregisters the observer so syncs after destruction do not post reloads to this
        // activity.
        mAeaProvider.removeListener(mAeaListObserver);
        super.onDestroy();
    }

    /** {@inheritDoc} */
    @Override
    protected void onResume() {
        // Rebuilds the list every time the screen returns to the front, so enabled states changed
        // elsewhere are shown.
        reloadExtensions();
        super.onResume();
    }


    /**
     * Called when the Search button is clicked.
     *
     * @param v The Search button.
     */
    public void onSearchButtonClicked(final View v) {
        sendMarketExtensionsSearchIntent();
    }

    /**
     * Returns the Preference for the search for apps button.
     *
     * @return The search for apps button Preference.
     */
    protected Preference getSearchPreference() {
        return findPreference(getString(R.string.search_for_apps_pref_key));
    }

    /**
     * Add extensions that are currently installed to the end, after extensions that are
     * not installed.
     */
    public void reloadExtensions() {
        AhaLog.d("Reloading extensions lists.");

        // Installed extensions; used twice, first to drop matching prelisted entries and then to
        // build the installed items.
        final List<Aea> aeaList = mAeaProvider.getLwmAeaList();

        final PreferenceCategory myApplications = (PreferenceCategory) findPreference(
                getString(R.string.my_apps_pref_key));
        // Clearing first keeps repeated reloads from piling up duplicate entries.
        myApplications.removeAll();

        int order = 0;

        // Prelisted applications are added again on every reload, so the following section
        // ensures that the already downloaded applications won't be shown in the Prelisted section
        if (isGooglePlayStoreInstalled()) {
            // Inflates a fresh prelisted category onto the screen on each reload; the store check
            // chooses which resource's entries are offered.
            addPreferencesFromResource(R.xml.prelisted_extensions);
        } else {
            addPreferencesFromResource(R.xml.prelisted_non_google_play_extensions);
        }

        final PreferenceCategory prelistedApplications =
                (PreferenceCategory) findPreference(
                        getString(R.string.prelisted_extensions_pref_key));

        // An installed package is removed from the offers by key, so a prelisted item's key must
        // equal the package name for this to match.
        for (final Aea aea : aeaList) {
            final IconPreference prelistedPreference =
                (IconPreference) prelistedApplications.findPreference(aea.getPackageName());

            if (prelistedPreference != null) {
                prelistedApplications.removePreference(prelistedPreference);
            }
        }

        // Counts over the entries left after removal. For example, two offers kept and three
        // installed extensions get orders 0 and 1, then 2, 3 and 4.
        for (int i = 0; i < prelistedApplications.getPreferenceCount(); ++i) {
            final IconPreference pref =
                (IconPreference) prelistedApplications.getPreference(i);
            // Kept entries get a download summary and a click action and are copied into
            // myApplications; filtered entries are only skipped.
            if (!isFilteredOut(pref.getFilter())) {
                pref.setOrder(order++);
                pref.setSummary(R.string.extension_download);

                pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(final Preference preference) {
                        // The store check runs again on each tap; without the store the item's own
                        // URL is opened in a browser view instead.
                        if (isGooglePlayStoreInstalled()) {
                            sendMarketExtensionDetailsIntent(Extensions.this, preference.getKey());
                        } else {
                            final IconPreference iconPreference = (IconPreference) preference;
                            sendUrlIntent(Extensions.this, iconPreference.getUrl());
                        }

                        return true;
                    }
                });

                myApplications.addPreference(pref);
            }
        }

        // The inflated category is removed from the screen, so only the entries copied into
        // myApplications stay visible.
        getPreferenceScreen().removePreference(prelistedApplications);

        // Installed items continue the same order counter, so they follow every download offer.
        for (final Aea aea : aeaList) {
            if (isExtensionSupposedToIncludedInList(aea)) {
                final IconPreference pref = createPreference(aea.getName());
                pref.setOrder(order++);

                Drawable d;
                // Any failure here, including a missing file or an undecodable image, falls back
                // to the missing-source icon.
                try {
                  d = decodeAppIcon(aea.getIconUri());
                }
                catch (Exception e) {
                  d = getResources().getDrawable(R.drawable.missing_source_icon);
                }
                pref.setIconDrawable(d);

                // The summary reflects the engine settings at the time of the reload.
                if (isAeaEnabled(mAhaEngine, aea)) {
                  pref.setSummary(R.string.extension_enabled);
                } else {
                  pref.setSummary(R.string.extension_disabled);
                }

                // Clickable items open the extension's own settings activity, looked up by package
                // name; others are shown greyed out.
                if (isAeaClickable(mAhaEngine, aea)) {
                    pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        public boolean onPreferenceClick(Preference preference) {
                          final Intent intent =
                              ((Aha)getApplicationContext()).getExtensionPreferencesActivityIntent(
                                  aea.getPackageName());
                          startActivity(intent);
                          return true;
                        }
                    });
                } else {
                  pref.setEnabled(false);
                }

                myApplications.addPreference(pref);
                // Called after the item is added, so a subclass can link it to other preferences
                // on the screen.
                makeExtensionItemDependant(pref);
            }
        }
    }

    /**
     * Check if an extension should be listed.
     * @param aea Extension to check.
     * @return true if extension should be listed. False if not.
     */
    protected boolean isExtensionSupposedToIncludedInList(Aea aea) {
        return true;
    }

    /**
     * Allow specialized class to make item dependant.
     * @param pref Preference to be made dependant.
     */
    protected void makeExtensionItemDependant(Preference pref) {
        // Do nothing by default.
    }

    private boolean isFilteredOut(final String filter) {
        // No filter means always shown. A case-sensitive substring test on the device maker keeps
        // the rest: filter "Sony" stays on a maker of "Sony" and is hidden on "samsung".
        return filter != null && !Build.MANUFACTURER.contains(filter);
    }

    protected boolean isAeaClickable(AhaEngine ahaEngine, Aea aea) {
        return true;
    }

    protected boolean isAeaEnabled(AhaEngine ahaEngine, Aea aea) {
        final AhaSettings ahaSettings = ahaEngine.getAhaSettings();
        return ahaSettings.isAeaEnabled(aea.getPackageName());
    }

    /**
     * Opens the icon through the content resolver. If decoding yields no bitmap, setDensity
     * throws, which the caller's catch turns into the fallback icon.
     */
    public BitmapDrawable decodeAppIcon(String uriString) throws FileNotFoundException {
        InputStream in = getContentResolver().openInputStream(Uri.parse(uriString));
        Bitmap b = BitmapFactory.decodeStream(in);
        try {
            in.close();
        } catch (IOException e) {
            // The icon is already decoded.
        }
        // DENSITY_NONE draws the bitmap at its pixel size, without density scaling.
        b.setDensity(Bitmap.DENSITY_NONE);
        return new BitmapDrawable(getResources(), b);
    }

    private IconPreference createPreference(final String name) {
        final IconPreference pref = new IconPreference(this);
        pref.setTitle(name);
        return pref;
    }

    /**
     * Sends an intent telling LWM to open the extension market search with our
     * accessory's product name.
     */
    public void sendMarketExtensionsSearchIntent() {
        final Intent intent = new Intent("com.sonyericsson.extras.liveware.MARKET_EXTENSIONS_SEARCH");
        intent.putExtra("com.sonyericsson.extras.liveware.extra.ACCESSORY_PRODUCT_NAME", marketingName);
        intent.setPackage(LWM_PACKAGE);
        sendBroadcast(intent);
        AhaLog.d("Sent intent(%s) to LWM(%s) with %s=%s.", intent.getAction(), intent.getPackage(),
                "com.sonyericsson.extras.liveware.extra.ACCESSORY_PRODUCT_NAME", marketingName);
    }

    public void sendMarketExtensionDetailsIntent(final Context c, String packageName) {
        final Intent intent = new Intent("com.sonyericsson.extras.liveware.MARKET_EXTENSION_INFO");
        intent.putExtra("com.sonyericsson.extras.liveware.extra.AEA_PACKAGE_NAME", packageName);
        intent.setPackage(LWM_PACKAGE);
        c.sendBroadcast(intent);
        AhaLog.d("Sent intent(%s) to LWM(%s) with %s=%s.", intent.getAction(), intent.getPackage(),
                "com.sonyericsson.extras.liveware.extra.AEA_PACKAGE_NAME", packageName);
    }

    /**
     * Scans every installed package, and the scan is repeated on each call: in onCreate, on every
     * reload and on every offer tap.
     */
    private boolean isGooglePlayStoreInstalled() {
        boolean found = false;
        final List<PackageInfo> packages =
                getApplication().getPackageManager().getInstalledPackages(0);
        for (PackageInfo packageInfo : packages) {
            if (packageInfo.packageName.equals(GooglePlayStorePackageNameOld)
                    || packageInfo.packageName.equals(GooglePlayStorePackageNameNew)) {
                found = true;
                break;
            }
        }

        return found;
    }

    /**
     * Opens the URL with whatever activity handles ACTION_VIEW for it; the caller's context starts
     * it.
     */
    protected static void sendUrlIntent(final Context c, String url) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        c.startActivity(intent);
        AhaLog.d("Sent intent(%s) with url=%s.", intent.getAction(), url);
    }
}
