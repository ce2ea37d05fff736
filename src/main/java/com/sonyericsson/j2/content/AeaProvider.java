/*
 * Keeps the list of extension Aeas read from LWM's content provider and rereads it whenever the
 * registration or extension tables change. sync builds a fresh list, prunes settings of vanished
 * packages, swaps the volatile lwmAeas reference in one write, then tells listeners of each added
 * and each removed package and finally of the completed sync. getAppList filters that list through
 * AhaSettings on every call, so enabling or disabling an extension needs no resync. The content
 * observer registered in the constructor stays registered until close.
 */
package com.sonyericsson.j2.content;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.sonyericsson.j2.AeaListObserver;
import com.sonyericsson.j2.AhaSettings;
import com.sonyericsson.j2.lwm.LwmAhaRegistratorImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Provides the extensions that LWM has registered for this host app, kept in sync with LWM.
 */
public class AeaProvider {

    /**
     * Compares names ignoring case; String.valueOf turns a null name into the text "null", so it
     * sorts among the n's instead of throwing.
     */
    private static final Comparator<Aea> BY_NAME = new Comparator<Aea>() {
        @Override
        public int compare(Aea a, Aea b) {
            return String.CASE_INSENSITIVE_ORDER.compare(String.valueOf(a.getName()),
                    String.valueOf(b.getName()));
        }
    };

    protected final AhaSettings ahaSettings;
    private final AeaFactory aeaFactory;
    private final ContentResolver contentResolver;
    private final String ahaPackageName;
    private final List<AeaListObserver> listeners = new CopyOnWriteArrayList<AeaListObserver>();
    /**
     * Replaced as a whole and never changed after being assigned, so readers iterate it without
     * locking.
     */
    private volatile List<Aea> lwmAeas = new ArrayList<Aea>();

    private final ContentObserver contentObserver =
            new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    sync();
                }
            };

    public AeaProvider(AhaSettings ahaSettings, AeaFactory aeaFactory,
            ContentResolver contentResolver, String ahaPackageName) {
        this.ahaSettings = ahaSettings;
        this.aeaFactory = aeaFactory;
        this.contentResolver = contentResolver;
        this.ahaPackageName = ahaPackageName;
        // Passing true also reports changes to URIs below these, so any change to a registration
        // or extension row triggers a full sync. The constructor does not sync, so the list stays
        // empty until sync first runs.
        contentResolver.registerContentObserver(LwmAhaRegistratorImpl.API_REGISTRATION_URI, true,
                contentObserver);
        contentResolver.registerContentObserver(LwmAhaRegistratorImpl.EXTENSION_URI, true,
                contentObserver);
    }

    public void addListener(AeaListObserver listener) {
        listeners.add(listener);
    }

    public void removeListener(AeaListObserver listener) {
        listeners.remove(listener);
    }

    /**
     * @return the enabled Aeas shown on the accessory, ordered by name
     */
    public List<Aea> getAppList() {
        // Filtering keeps the order sync left in the list.
        List<Aea> apps = new ArrayList<Aea>();
        for (Aea aea : lwmAeas) {
            if (ahaSettings.isAeaEnabled(aea.getPackageName())) {
                apps.add(aea);
            }
        }
        return apps;
    }

    /**
     * @return all installed Aeas, enabled or not
     */
    public List<Aea> getLwmAeaList() {
        // A copy, so callers may change it without affecting the provider's list.
        return new ArrayList<Aea>(lwmAeas);
    }

    public boolean isAppListEmpty() {
        // Builds the whole filtered list just to test whether it is empty.
        return getAppList().isEmpty();
    }

    /**
     * Reads the extensions from LWM, drops the settings of removed packages and notifies the
     * listeners.
     */
    public void sync() {
        List<Aea> aeas = readLwmAeas();
        // Sorting happens before built-in Aeas are added, so they keep whatever position
        // addBuiltInAeas gives them instead of being sorted by name.
        Collections.sort(aeas, BY_NAME);
        // Built-in Aeas are added before pruning, so their package names keep their settings.
        addBuiltInAeas(aeas);
        Set<String> packageNames = packageNames(aeas);
        // Settings of packages no longer present are dropped before listeners hear anything.
        ahaSettings.removeNonMatchingPackageNames(packageNames);

        // The diff is by package name, so an Aea present in both lists produces no callback even
        // if its name or APIs changed; example: old {a, b} and new {b, c} give onAeaAdded(c), then
        // onAeaRemoved(a), then onAeaListSynced.
        Set<String> oldPackageNames = packageNames(lwmAeas);
        List<Aea> oldAeas = lwmAeas;
        // The new list is published before any callback, so a listener calling getAppList already
        // sees it.
        lwmAeas = aeas;
        for (Aea aea : aeas) {
            if (!oldPackageNames.contains(aea.getPackageName())) {
                for (AeaListObserver l : listeners) {
                    l.onAeaAdded(aea);
                }
            }
        }
        // Removed Aeas are reported as the old objects, taken from the list before it was
        // replaced.
        for (Aea aea : oldAeas) {
            if (!packageNames.contains(aea.getPackageName())) {
                for (AeaListObserver l : listeners) {
                    l.onAeaRemoved(aea);
                }
            }
        }
        // Sent after every sync, even when nothing was added or removed.
        for (AeaListObserver l : listeners) {
            l.onAeaListSynced();
        }
    }

    public void close() {
        // Afterwards no change triggers sync, and the list keeps its last contents.
        contentResolver.unregisterContentObserver(contentObserver);
    }

    /**
     * Lets a subclass add Aeas that LWM does not list.
     */
    protected void addBuiltInAeas(List<Aea> aeas) {
    }

    private List<Aea> readLwmAeas() {
        List<Aea> aeas = new ArrayList<Aea>();
        // Only registrations for this host package are read; each row's extensionId then looks up
        // one extension row by _id.
        Cursor reg = contentResolver.query(LwmAhaRegistratorImpl.API_REGISTRATION_URI,
                new String[] {"extensionId", "controlApiVersion", "notificationApiVersion"},
                "hostAppPackageName = ?", new String[] {ahaPackageName}, null);
        // A null cursor yields an empty list, so the sync that follows reports every previous Aea
        // as removed.
        if (reg == null) {
            return aeas;
        }
        try {
            while (reg.moveToNext()) {
                Cursor ext = contentResolver.query(LwmAhaRegistratorImpl.EXTENSION_URI,
                        new String[] {"packageName", "name", "iconLargeUri"}, "_id = ?",
                        new String[] {reg.getString(0)}, null);
                // A registration without a matching extension row is skipped without notice.
                if (ext == null) {
                    continue;
                }
                try {
                    if (ext.moveToFirst()) {
                        // An API version above 0 counts as using that API; 0 or below does not.
                        aeas.add(aeaFactory.createAea(reg.getLong(0), ext.getString(0),
                                ext.getString(1), ext.getString(2), reg.getInt(1) > 0,
                                reg.getInt(2) > 0));
                    }
                } finally {
                    // Each per-row cursor is closed even if createAea throws.
                    ext.close();
                }
            }
        } finally {
            reg.close();
        }
        return aeas;
    }

    private static Set<String> packageNames(List<Aea> aeas) {
        // Duplicate package names collapse into one entry.
        Set<String> names = new HashSet<String>();
        for (Aea aea : aeas) {
            names.add(aea.getPackageName());
        }
        return names;
    }
}
