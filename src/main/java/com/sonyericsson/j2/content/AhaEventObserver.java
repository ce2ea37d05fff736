/*
 * Turns changes in the LWM event table into calls of onNewEvents. The content observer asks the
 * provider for the events past its stored marker and passes on only batches that are not empty.
 * start must run before any report, and stop ends them.
 */
package com.sonyericsson.j2.content;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Observes the LWM events and hands the new ones to the subclass, on the main thread.
 */
public abstract class AhaEventObserver {

    protected final EventProvider eventProvider;

    private final ContentObserver contentObserver =
            new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    List<AhaEvent> events = eventProvider.fetchNewEvents();
                    // A change that adds no rows past the marker gives an empty list and no call.
                    // An edit to an existing event is one such change.
                    if (!events.isEmpty()) {
                        onNewEvents(events);
                    }
                }
            };

    protected AhaEventObserver(EventProvider eventProvider) {
        this.eventProvider = eventProvider;
    }

    /**
     * Starts observing; events that exist already are not reported.
     */
    public void start() {
        // Fetching first moves the stored marker past the events already there, so the first
        // change reports only events added later.
        eventProvider.fetchNewEvents();
        eventProvider.registerEventObserver(contentObserver);
    }

    public void stop() {
        eventProvider.unregisterEventObserver(contentObserver);
    }

    /**
     * Called with the events added since the last call, oldest first.
     */
    protected abstract void onNewEvents(List<AhaEvent> events);
}
