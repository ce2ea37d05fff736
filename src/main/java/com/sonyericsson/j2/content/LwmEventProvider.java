/*
 * Answers event queries from the LWM event table through the content resolver. Queries for one
 * extension first get that extension's source ids from the SourceProvider and filter by them.
 * fetchNewEvents instead reads every event whose _id is above the marker kept in AhaSettings, then
 * moves the marker. Each call runs a fresh query and closes its cursor.
 */
package com.sonyericsson.j2.content;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.text.TextUtils;

import com.sonyericsson.j2.AhaSettings;
import com.sonyericsson.j2.lwm.LwmAhaRegistratorImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads events from the LWM event table; the id of the last fetched event is kept in the settings.
 */
public class LwmEventProvider implements EventProvider {

    /**
     * publishedTime alone can tie, so _id breaks ties and keeps the index positions stable while
     * the data is unchanged.
     */
    private static final String NEWEST_FIRST = "publishedTime DESC, _id DESC";

    private final ContentResolver contentResolver;
    private final SourceProvider sourceProvider;
    private final AhaSettings ahaSettings;

    public LwmEventProvider(AhaImageFactory imageFactory, ContentResolver contentResolver,
            SourceProvider sourceProvider, AhaSettings ahaSettings) {
        this.contentResolver = contentResolver;
        this.sourceProvider = sourceProvider;
        this.ahaSettings = ahaSettings;
    }

    @Override
    public int getEventCount(long extensionId) {
        Cursor c = queryEvents(extensionId);
        // A null cursor, from an extension with no sources or from a failed query, counts as zero
        // events.
        if (c == null) {
            return 0;
        }
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    @Override
    public AhaEvent getEvent(long extensionId, int index) {
        Cursor c = queryEvents(extensionId);
        try {
            // Index 0 is the newest row. A negative or too-large index fails moveToPosition and
            // becomes an IndexOutOfBoundsException.
            if (c == null || !c.moveToPosition(index)) {
                throw new IndexOutOfBoundsException("No event " + index);
            }
            return toEvent(c);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    @Override
    public List<AhaEvent> fetchNewEvents() {
        List<AhaEvent> events = new ArrayList<AhaEvent>();
        // Ordering by ascending _id puts the highest id last. For example, marker 5 and rows 6, 7
        // and 9 give [6, 7, 9], and the marker becomes 9.
        Cursor c = contentResolver.query(LwmAhaRegistratorImpl.EVENT_URI,
                LwmAhaRegistratorImpl.EVENT_COLUMNS, "_id > ?",
                new String[] {String.valueOf(ahaSettings.getLastFetchedEventId())}, "_id");
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    events.add(toEvent(c));
                }
            } finally {
                c.close();
            }
        }
        // With nothing new, the marker stays as it is.
        if (!events.isEmpty()) {
            ahaSettings.setLastFetchedEventId((int) events.get(events.size() - 1).getId());
        }
        return events;
    }

    @Override
    public void registerEventObserver(ContentObserver observer) {
        contentResolver.registerContentObserver(LwmAhaRegistratorImpl.EVENT_URI, true, observer);
    }

    @Override
    public void unregisterEventObserver(ContentObserver observer) {
        contentResolver.unregisterContentObserver(observer);
    }

    /**
     * Events of all sources of the extension, newest first; null when it has no sources.
     */
    private Cursor queryEvents(long extensionId) {
        List<Long> sourceIds = sourceProvider.getSourceIds(extensionId);
        if (sourceIds.isEmpty()) {
            return null;
        }
        String[] args = new String[sourceIds.size()];
        for (int i = 0; i < args.length; i++) {
            args[i] = String.valueOf(sourceIds.get(i));
        }
        // Builds one placeholder per source. For example, sources 3 and 8 give "sourceId IN (?,?)"
        // with args {"3", "8"}.
        String placeholders = TextUtils.join(",", Collections.nCopies(args.length, "?"));
        return contentResolver.query(LwmAhaRegistratorImpl.EVENT_URI,
                LwmAhaRegistratorImpl.EVENT_COLUMNS, "sourceId IN (" + placeholders + ")", args,
                NEWEST_FIRST);
    }

    private static AhaEvent toEvent(Cursor c) {
        // Columns are read by position, so this depends on the order of EVENT_COLUMNS; the seventh
        // column, eventRead, is not read.
        return new AhaEvent(c.getLong(0), c.getLong(1), c.getString(2), c.getString(3),
                c.getString(4), c.getLong(5));
    }
}
