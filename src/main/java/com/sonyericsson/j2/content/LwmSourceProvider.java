/*
 * Looks up source and extension rows in the LWM tables by id through the content resolver, and
 * closes each cursor before returning.
 */
package com.sonyericsson.j2.content;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.sonyericsson.j2.lwm.LwmAhaRegistratorImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the sources of extensions from the LWM source table.
 */
public class LwmSourceProvider implements SourceProvider {

    private final ContentResolver contentResolver;

    public LwmSourceProvider(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    @Override
    public List<Long> getSourceIds(long extensionId) {
        // A null cursor or an extension without sources gives an empty list, never null.
        List<Long> ids = new ArrayList<Long>();
        Cursor c = contentResolver.query(LwmAhaRegistratorImpl.SOURCE_URI, new String[] {"_id"},
                "extensionId = ?", new String[] {String.valueOf(extensionId)}, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    ids.add(c.getLong(0));
                }
            } finally {
                c.close();
            }
        }
        return ids;
    }

    @Override
    public String getExtensionPackageName(long sourceId) {
        // Takes two lookups: the source row gives its extensionId, then the extension row gives
        // its packageName. A missing row at either step gives null.
        String extensionId = queryFirst(LwmAhaRegistratorImpl.SOURCE_URI, "extensionId", sourceId);
        return extensionId == null ? null
                : queryFirst(LwmAhaRegistratorImpl.EXTENSION_URI, "packageName", Long.parseLong(extensionId));
    }

    private String queryFirst(Uri uri, String column, long id) {
        Cursor c = contentResolver.query(uri, new String[] {column}, "_id = ?",
                new String[] {String.valueOf(id)}, null);
        if (c == null) {
            return null;
        }
        try {
            // Only the first row is read, and its value comes back as a string, so the caller
            // parses extensionId with Long.parseLong.
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }
}
