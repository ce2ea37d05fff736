/*
 * Receives batches of new events from the AhaEventObserver base. Each event goes to the
 * NotificationEventsQueue only when the headset is connected, new events are enabled, and the
 * event's source maps to an enabled extension package. The queue then announces the unread count
 * to the headset.
 */
package com.velnenor.smartconnect.headsetaha;

import com.sonyericsson.j2.connection.ConnectionController;
import com.sonyericsson.j2.content.AhaEvent;
import com.sonyericsson.j2.content.AhaEventObserver;
import com.sonyericsson.j2.content.EventProvider;
import com.sonyericsson.j2.content.SourceProvider;

import java.util.List;

/**
 * Puts new events of enabled extensions into the notification queue while the headset is
 * connected and new events are enabled.
 */
public class HeadsetAhaEventObserver extends AhaEventObserver {

    private final HeadsetStoredAhaSettings ahaSettings;
    private final HeadsetAccessoryState accessoryState;
    private final SourceProvider sourceProvider;
    private final NotificationEventsQueue notificationEventsQueue;

    public HeadsetAhaEventObserver(ConnectionController connController,
            HeadsetStoredAhaSettings ahaSettings, HeadsetAccessoryState accessoryState,
            SourceProvider sourceProvider, EventProvider eventProvider,
            NotificationEventsQueue notificationEventsQueue) {
        super(eventProvider);
        this.ahaSettings = ahaSettings;
        this.accessoryState = accessoryState;
        this.sourceProvider = sourceProvider;
        this.notificationEventsQueue = notificationEventsQueue;
    }

    @Override
    protected void onNewEvents(List<AhaEvent> events) {
        // If either check fails, the whole batch is dropped rather than deferred, and those events
        // never reach the queue later.
        if (!accessoryState.isConnected() || !ahaSettings.isNewEventsEnabled()) {
            return;
        }
        for (AhaEvent event : events) {
            // A source with no known package gives null, and that event is skipped. Each queued
            // event sends its own count update, so three accepted events on a queue of n send n+1,
            // n+2 and n+3.
            String packageName = sourceProvider.getExtensionPackageName(event.getSourceId());
            if (packageName != null && ahaSettings.isAeaEnabled(packageName)) {
                notificationEventsQueue.add(event);
            }
        }
    }
}
