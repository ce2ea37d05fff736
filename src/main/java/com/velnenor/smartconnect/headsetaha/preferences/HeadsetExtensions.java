/*
 * Extends the shared extensions list activity for the headset by hiding the call log extension and
 * by building Google Play view intents. The call log extension is found through the application's
 * engine, whose AEA provider must be a HeadsetAeaProvider. The first intent searches for Smart
 * Connect extensions for an accessory, and the second looks up a single package. Both builders
 * fill the %1 placeholder of a URI template with String.replace, start the activity at once and
 * log what was sent.
 */
package com.velnenor.smartconnect.headsetaha.preferences;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.sonyericsson.j2.Aha;
import com.sonyericsson.j2.AhaLog;
import com.sonyericsson.j2.content.Aea;
import com.sonyericsson.j2.preferences.Extensions;
import com.velnenor.smartconnect.headsetaha.HeadsetAeaProvider;

/**
 * Headset specific extensions list activity.
 */
public class HeadsetExtensions extends Extensions {

    private static final String GOOGLEPLAY_STORE_PKG_SEARCH_URI = "market://search?q=pname:%1";

    private static final String GOOGLEPLAY_STORE_SEARCH_URI = "market://search?q=\"%1\"";

    private static final String NOTIFCATION_API = "Notification API";

    private static final String SMARTCONNECT_EXTENSION_SEARCH_PREFIX =
            "Smart Connect extension for %1";

    /*
     * Excluding the call log extension.
     */
    @Override
    protected boolean isExtensionSupposedToIncludedInList(Aea aea) {
        // The cast assumes the engine's provider is the headset provider; the test below compares
        // references, so only that exact instance is left out of the list.
        HeadsetAeaProvider headsetAeaProvider =
                (HeadsetAeaProvider)((Aha)getApplication()).getAhaEngine().getAeaProvider();
        if (aea != headsetAeaProvider.getCallLogAea()) {
            return true;
        }

        return false;
    }

    /**
     * Returns null for the headset.
     */
    protected String getAccessoryName() {
        return null;
    }

    public void sendMarketExtensionsSearchIntent(String accessoryName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String appName = SMARTCONNECT_EXTENSION_SEARCH_PREFIX.replace("%1",
                TextUtils.isEmpty(accessoryName) ? NOTIFCATION_API : accessoryName);
        intent.setData(Uri.parse(GOOGLEPLAY_STORE_SEARCH_URI.replace("%1", appName)));
        startActivity(intent);
        AhaLog.d("Sent intent(%s) to GooglePlay with search string=%s.",
                intent.getAction(), appName);
    }

    @Override
    public void sendMarketExtensionDetailsIntent(Context c, String packageName) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(GOOGLEPLAY_STORE_PKG_SEARCH_URI.replace("%1", packageName)));
        c.startActivity(i);
        AhaLog.d("Sent intent(%s) to GooglePlay", GOOGLEPLAY_STORE_PKG_SEARCH_URI
                .replace("%1", packageName));
    }

}
