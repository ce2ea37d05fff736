/*
 * Implements AhaSettings over several SharedPreferences files. The default file holds global
 * switches, per-package flags and event ids. The private installed_extensions file maps package
 * name to enabled. The app_order and widget_order files map package name to position. Observers
 * hear about extension and widget enable changes, and changes to the default file go to
 * onGeneralSettingsChanged. Writes use commit(), so they have finished when a method returns.
 */
package com.sonyericsson.j2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.sonyericsson.j2.content.Aea;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * AhaSettings kept in the default SharedPreferences (the file the preference screens write).
 * Installed extensions are kept in the file "installed_extensions": package name -> enabled.
 */
public class StoredAhaSettings implements AhaSettings {

    /**
     * Fixed keys in the default file. The other keys are read from string resources.
     */
    private static final String LAST_NOTIFIED_EVENT_ID = "last_notified_event_id";
    private static final String LAST_FETCHED_EVENT_ID = "last_fetched_event_id";
    private static final String TTS_ENGINE = "selected_speech_engine";

    protected Context context;
    protected SharedPreferences settings;
    /**
     * Copy-on-write, so a notify loop iterates a snapshot even when an observer removes itself
     * during its callback.
     */
    protected final List<AhaSettingsObserver> settingsObservers =
            new CopyOnWriteArrayList<AhaSettingsObserver>();

    /** Kept in a field: SharedPreferences only hold listeners weakly. */
    private final SharedPreferences.OnSharedPreferenceChangeListener mListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
                    onGeneralSettingsChanged(sp, key);
                }
            };

    /** Calls no overridable method: subclasses set their fields after this returns. */
    public StoredAhaSettings(Context context) {
        this.context = context;
        settings = PreferenceManager.getDefaultSharedPreferences(context);
        settings.registerOnSharedPreferenceChangeListener(mListener);
    }

    /** Called for every change of the default SharedPreferences; subclasses tell their observers. */
    protected void onGeneralSettingsChanged(SharedPreferences sharedPreferences, String key) {
    }

    public SharedPreferences getInstalledExtensionsPreferences() {
        // Opened by name on every call rather than cached.
        return context.getSharedPreferences("installed_extensions", Context.MODE_PRIVATE);
    }

    private SharedPreferences getOrderPreferences(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * A per-package key is the resource text, then "_", then the package. For example, "notify"
     * and "a.b" give "notify_a.b".
     */
    private String key(int resId, String packageName) {
        return context.getString(resId) + "_" + packageName;
    }

    public void close() {
        settings.unregisterOnSharedPreferenceChangeListener(mListener);
    }

    @Override
    public synchronized void addObserver(AhaSettingsObserver observer) {
        settingsObservers.add(observer);
    }

    @Override
    public synchronized void removeObserver(AhaSettingsObserver observer) {
        settingsObservers.remove(observer);
    }

    @Override
    public boolean isTtsEnabled() {
        return settings.getBoolean(context.getString(R.string.enable_tts_pref_key), false);
    }

    @Override
    public boolean isWbsEnabled() {
        return settings.getBoolean(context.getString(R.string.wbs_pref_key), false);
    }

    @Override
    public void enableTts(boolean enabled) {
        settings.edit().putBoolean(context.getString(R.string.enable_tts_pref_key), enabled).commit();
    }

    @Override
    public String getTtsLanguage() {
        return settings.getString(context.getString(R.string.language_speech_engine_pref), null);
    }

    @Override
    public String getTtsEngine() {
        return settings.getString(TTS_ENGINE, null);
    }

    @Override
    public void setTtsEngine(String engine) {
        settings.edit().putString(TTS_ENGINE, engine).commit();
    }

    @Override
    public boolean isCallNotificationEnabled() {
        // Defaults to true, unlike the other global switches here, which default to false.
        return settings.getBoolean(context.getString(R.string.call_notify_pref_key), true);
    }

    @Override
    public boolean isHideNameEnabled() {
        return settings.getBoolean(context.getString(R.string.hide_name_pref_key), false);
    }

    /** An extension is enabled once it is listed for this host app and unless it was disabled. */
    @Override
    public boolean isAeaEnabled(String packageName) {
        // Returns false for a package missing from the file, so an extension counts as disabled
        // until enableAea or removeNonMatchingPackageNames stores it.
        return getInstalledExtensionsPreferences().getBoolean(packageName, false);
    }

    @Override
    public List<String> getDisabledAeaPackageNames() {
        List<String> disabled = new ArrayList<String>();
        for (Map.Entry<String, ?> e : getInstalledExtensionsPreferences().getAll().entrySet()) {
            // Only entries stored as false count. Packages missing from the file are not listed.
            if (Boolean.FALSE.equals(e.getValue())) {
                disabled.add(e.getKey());
            }
        }
        return disabled;
    }

    /** Forgets the extension (it is no longer installed). */
    @Override
    public void removeAea(String packageName) {
        // Only the install entry and the app order go. The widget order and the per-package flags
        // in the default file stay.
        getInstalledExtensionsPreferences().edit().remove(packageName).commit();
        removeAppOrder(packageName);
        // Observers get the same callback as for enable and disable, and isAeaEnabled now returns
        // false for the package.
        notifyAeaEnabledDisabled(packageName);
    }

    @Override
    public void enableAea(String packageName, boolean enabled) {
        getInstalledExtensionsPreferences().edit().putBoolean(packageName, enabled).commit();
        notifyAeaEnabledDisabled(packageName);
    }

    private synchronized void notifyAeaEnabledDisabled(String packageName) {
        for (AhaSettingsObserver o : settingsObservers) {
            o.onAeaEnabledDisabled(packageName);
        }
    }

    @Override
    public boolean isAeaShownInNewEventFlow(String packageName) {
        // Defaults to true, so a package is in the new event flow unless its flag is stored as
        // false.
        return settings.getBoolean(key(R.string.show_in_new_event_flow_key, packageName), true);
    }

    @Override
    public void reset() {
        // Empties all four files without telling the settings observers.
        settings.edit().clear().commit();
        getInstalledExtensionsPreferences().edit().clear().commit();
        getOrderPreferences("app_order").edit().clear().commit();
        getOrderPreferences("widget_order").edit().clear().commit();
    }

    @Override
    public void setAppOrder(String packageName, int position) {
        // Sets one package's position and leaves the rest of the order file as it is, unlike
        // setAppOrder(List), which rewrites the file.
        getOrderPreferences("app_order").edit().putInt(packageName, position).commit();
    }

    @Override
    public void setAppOrder(List<Aea> order) {
        setOrder("app_order", order);
    }

    private void setOrder(String name, List<Aea> order) {
        // clear() on the editor is applied first at commit, so the file then holds only the given
        // list, at positions 0..n-1 in list order. For example, [x, y] writes x=0 and y=1. An
        // empty list empties the file, and a package listed twice keeps its last index.
        SharedPreferences.Editor editor = getOrderPreferences(name).edit().clear();
        for (int i = 0; i < order.size(); i++) {
            editor.putInt(order.get(i).getPackageName(), i);
        }
        editor.commit();
    }

    @Override
    public void removeAppOrder(String packageName) {
        getOrderPreferences("app_order").edit().remove(packageName).commit();
    }

    @Override
    public SortSettings getAppSortSettings() {
        return new SortSettings();
    }

    @Override
    public void setWidgetOrder(String packageName, int position) {
        getOrderPreferences("widget_order").edit().putInt(packageName, position).commit();
    }

    @Override
    public void setWidgetOrder(List<Aea> order) {
        setOrder("widget_order", order);
    }

    @Override
    public void removeWidgetOrder(String packageName) {
        getOrderPreferences("widget_order").edit().remove(packageName).commit();
    }

    @Override
    public SortSettings getWidgetSortSettings() {
        return new SortSettings();
    }

    /**
     * Makes the installed extensions exactly the given packages: others are forgotten, new ones are
     * added enabled.
     */
    @Override
    public void removeNonMatchingPackageNames(Set<String> packageNames) {
        // Existing entries keep their enabled flag. Everything is written in one commit, and
        // observers are not notified.
        SharedPreferences installed = getInstalledExtensionsPreferences();
        SharedPreferences.Editor editor = installed.edit();
        // The editor only applies removals at commit(), so the map being iterated is not changed
        // during the loop.
        for (String packageName : installed.getAll().keySet()) {
            if (!packageNames.contains(packageName)) {
                editor.remove(packageName);
            }
        }
        for (String packageName : packageNames) {
            // contains() sees the file as it was before this edit, so the removals above do not
            // affect it.
            if (!installed.contains(packageName)) {
                editor.putBoolean(packageName, true);
            }
        }
        editor.commit();
    }

    @Override
    public void setLastNotifiedEventId(int id) {
        settings.edit().putInt(LAST_NOTIFIED_EVENT_ID, id).commit();
    }

    @Override
    public int getLastNotifiedEventId() {
        return settings.getInt(LAST_NOTIFIED_EVENT_ID, 0);
    }

    @Override
    public void setLastFetchedEventId(int id) {
        settings.edit().putInt(LAST_FETCHED_EVENT_ID, id).commit();
    }

    @Override
    public int getLastFetchedEventId() {
        return settings.getInt(LAST_FETCHED_EVENT_ID, 0);
    }

    @Override
    public List<String> getPackageNamesExcludedFromEventFlow() {
        List<String> excluded = new ArrayList<String>();
        // Only installed packages are checked, so a stale flag left for an uninstalled package
        // never appears in the list.
        for (String packageName : getInstalledExtensionsPreferences().getAll().keySet()) {
            if (!isAeaShownInNewEventFlow(packageName)) {
                excluded.add(packageName);
            }
        }
        return excluded;
    }

    @Override
    public boolean isWidgetEnabledSet(String packageName) {
        // True once any value is stored, even false. This tells an explicit disable apart from
        // never set, while isWidgetEnabled returns false for both.
        return settings.contains(key(R.string.enable_widget_pref_key, packageName));
    }

    @Override
    public boolean isWidgetEnabled(String packageName) {
        return settings.getBoolean(key(R.string.enable_widget_pref_key, packageName), false);
    }

    @Override
    public synchronized void enableWidget(String packageName, boolean enabled) {
        // The value is committed before the observers run, so an observer reading isWidgetEnabled
        // sees the new value.
        settings.edit().putBoolean(key(R.string.enable_widget_pref_key, packageName), enabled).commit();
        for (AhaSettingsObserver o : settingsObservers) {
            o.onWidgetEnabledDisabled(packageName);
        }
    }

    @Override
    public boolean isNotificationEnabled(String packageName) {
        // Defaults to true: a package notifies unless its flag is stored as false.
        return settings.getBoolean(key(R.string.notify_pref_key, packageName), true);
    }
}
