/*
 * Builds Aeas that share one image factory, intent sender and event provider. Each Aea from
 * createAea gets its name rendered as an image and a no-events companion. The companion acts as a
 * control extension inside this app: on a start intent it broadcasts a show-image intent to this
 * app's own package, carrying the rendered no-events text, instead of sending anything to the
 * extension.
 */
package com.sonyericsson.j2.content;

import android.content.Context;
import android.content.Intent;

import com.sonyericsson.j2.AhaIntentSender;
import com.sonyericsson.j2.R;

/**
 * Creates Aeas from LWM extension records.
 */
public class AeaFactory {

    protected final AhaImageFactory imageFactory;
    protected final AhaIntentSender ahaIntentSender;
    protected final EventProvider eventProvider;

    public AeaFactory(AhaImageFactory imageFactory, AhaIntentSender ahaIntentSender,
            EventProvider eventProvider) {
        this.imageFactory = imageFactory;
        this.ahaIntentSender = ahaIntentSender;
        this.eventProvider = eventProvider;
    }

    public Aea createAea(long extensionId, String packageName, String name, String iconUri,
            boolean usesControlApi, boolean usesNotificationApi) {
        // The name image is rendered now; the no-events text is rendered only when the companion
        // receives a start intent.
        return new Aea(extensionId, packageName, name, iconUri, usesControlApi, usesNotificationApi,
                imageFactory.createNameImage(name), eventProvider, ahaIntentSender,
                createNoEventsAea(packageName, name));
    }

    /**
     * A control Aea that, when started, shows the "no events" text as an extension would: it sends
     * the image to this host app.
     */
    protected Aea createNoEventsAea(String packageName, String name) {
        return new Aea(packageName, name, null, true, false, null) {
            @Override
            public void sendControlIntent(Intent intent) {
                // Any other action is ignored.
                if (ControlLevelAeaStack.ACTION_START.equals(intent.getAction())) {
                    Context c = imageFactory.getContext();
                    Intent show = new Intent(ControlLevelAeaStack.ACTION_SHOW_IMAGE);
                    // The companion shares the extension's package name, so the image is tagged
                    // with that extension.
                    show.putExtra(ControlLevelAeaStack.EXTRA_EXTENSION_PACKAGE, getPackageName());
                    show.putExtra(ControlLevelAeaStack.EXTRA_IMAGE,
                            imageFactory.createNameImage(c.getString(R.string.widget_no_events)));
                    // Addressed to this app's own package rather than the extension's, so this app
                    // receives the image itself.
                    show.setPackage(c.getPackageName());
                    ahaIntentSender.sendBroadcast(show);
                }
            }
        };
    }
}
