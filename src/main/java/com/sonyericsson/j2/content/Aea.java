/*
 * Describes one extension and gives access to its events and a way to send it intents. Event calls
 * go to the EventProvider with this Aea's extensionId, and intents are addressed to its package
 * and sent through AhaIntentSender. Each Aea may carry a second control Aea, returned by
 * getNoEvents, for when it has no events to show.
 */
package com.sonyericsson.j2.content;

import android.content.Intent;

import com.sonyericsson.j2.AhaIntentSender;

/**
 * An extension application as seen by this host app: its name, icon, the APIs it uses and its
 * events.
 */
public class Aea {
    private final long extensionId;
    private final String packageName;
    private final String name;
    private final String iconUri;
    private final boolean usesControlApi;
    private final boolean usesNotificationApi;
    private final byte[] nameImage;
    private final EventProvider eventProvider;
    private final AhaIntentSender ahaIntentSender;
    private final Aea noEvents;

    /**
     * An Aea without events, such as a built-in control extension.
     */
    public Aea(String packageName, String name, String iconUri, boolean usesControlApi,
            boolean usesNotificationApi, byte[] nameImage) {
        // The short constructor leaves extensionId 0 and eventProvider, ahaIntentSender and
        // noEvents null, so such an Aea must not have getEvent called, and sendControlIntent needs
        // an override, as the one AeaFactory builds has.
        this(0, packageName, name, iconUri, usesControlApi, usesNotificationApi, nameImage, null,
                null, null);
    }

    public Aea(long extensionId, String packageName, String name, String iconUri,
            boolean usesControlApi, boolean usesNotificationApi, byte[] nameImage,
            EventProvider eventProvider, AhaIntentSender ahaIntentSender, Aea noEvents) {
        this.extensionId = extensionId;
        this.packageName = packageName;
        this.name = name;
        this.iconUri = iconUri;
        this.usesControlApi = usesControlApi;
        this.usesNotificationApi = usesNotificationApi;
        // The array is kept as passed, and getNameImage returns that same array.
        this.nameImage = nameImage;
        this.eventProvider = eventProvider;
        this.ahaIntentSender = ahaIntentSender;
        this.noEvents = noEvents;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getName() {
        return name;
    }

    public String getIconUri() {
        return iconUri;
    }

    /**
     * @return the name rendered as a PNG image for the accessory
     */
    public byte[] getNameImage() {
        return nameImage;
    }

    public boolean usesControlApi() {
        return usesControlApi;
    }

    public boolean usesNotificationApi() {
        return usesNotificationApi;
    }

    public int getTotalEventCount() {
        // Without a provider the count is 0, so callers see no events instead of an exception.
        return eventProvider == null ? 0 : eventProvider.getEventCount(extensionId);
    }

    /**
     * Events are ordered newest first, so the event level opens at the newest.
     */
    public int getIndexOfFirstEventToShow() {
        // Returns 0 even when there are no events, so callers check getTotalEventCount before
        // calling getEvent.
        return 0;
    }

    /**
     * @throws RuntimeException if there is no event at index
     */
    public AhaEvent getEvent(int index) {
        // Needs a provider; on an Aea from the short constructor this throws NullPointerException.
        return eventProvider.getEvent(extensionId, index);
    }

    /**
     * @return the control Aea showing that this one has no events
     */
    public Aea getNoEvents() {
        return noEvents;
    }

    /**
     * Delivers a control intent to this extension.
     */
    public void sendControlIntent(Intent intent) {
        // Changes the caller's intent in place, so it stays addressed to this package after the
        // call.
        intent.setPackage(getPackageName());
        ahaIntentSender.sendBroadcast(intent);
    }
}
