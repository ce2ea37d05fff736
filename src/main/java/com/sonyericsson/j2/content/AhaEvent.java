/*
 * Immutable value for one event: ids, display name, title, message and published time in epoch
 * milliseconds, plus one formatter. getFormattedPublishedTime compares the event's calendar day
 * with today's in the default time zone and returns HH:mm for today, otherwise yyyy-MM-dd.
 */
package com.sonyericsson.j2.content;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One event of an extension source, as stored by LWM.
 */
public class AhaEvent {
    private final long id;
    private final long sourceId;
    private final String displayName;
    private final String title;
    private final String message;
    private final long publishedTime;

    public AhaEvent(long id, long sourceId, String displayName, String title, String message,
            long publishedTime) {
        this.id = id;
        this.sourceId = sourceId;
        this.displayName = displayName;
        this.title = title;
        this.message = message;
        this.publishedTime = publishedTime;
    }

    public long getId() {
        return id;
    }

    public long getSourceId() {
        return sourceId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public long getPublishedTime() {
        return publishedTime;
    }

    /**
     * The time of day for events of today, else the date; ASCII only, as the accessory shows one
     * byte per character.
     */
    public String getFormattedPublishedTime() {
        Date published = new Date(publishedTime);
        // Formatters are made on each call, so none is shared between threads, and Locale.US keeps
        // the digits ASCII.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String date = day.format(published);
        // Today is decided by comparing the two formatted day strings; example: an event at 09:05
        // today gives "09:05", while one from any other day, earlier or later, gives its
        // yyyy-MM-dd date.
        return date.equals(day.format(new Date()))
                ? new SimpleDateFormat("HH:mm", Locale.US).format(published) : date;
    }
}
