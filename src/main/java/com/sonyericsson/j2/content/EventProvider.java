/*
 * Gives indexed, newest-first access to an extension's events across all its sources. It also has
 * an incremental fetch that keeps a marker of the last event returned.
 */
package com.sonyericsson.j2.content;

import android.database.ContentObserver;

import java.util.List;

/**
 * Provides the events of extensions, newest first.
 */
public interface EventProvider {

    /**
     * @return the number of events of all sources of the extension
     */
    int getEventCount(long extensionId);

    /**
     * @return the event at index (0 = newest) of the extension
     * @throws IndexOutOfBoundsException if there is no such event
     */
    AhaEvent getEvent(long extensionId, int index);

    /**
     * Returns the events added since the last call (oldest first) and remembers the newest one.
     */
    List<AhaEvent> fetchNewEvents();

    /**
     * Registered observers hear of changes to the events; AhaEventObserver pairs this with
     * fetchNewEvents.
     */
    void registerEventObserver(ContentObserver observer);

    void unregisterEventObserver(ContentObserver observer);
}
