/*
 * Stores headset settings in the shared preferences held by the base class, reading each value
 * with a fixed default and writing each through an editor that is committed at once. Widget
 * methods are stubs that return null or false, or do nothing. A preference change arrives in
 * onGeneralSettingsChanged, which passes the key to notifySettingsObservers. That method matches
 * the key against the known preference keys and calls the matching callback on every registered
 * observer. Extension enabling combines the base rule with the new-events switch, and the call log
 * package is exempt from that switch.
 */
package com.velnenor.smartconnect.headsetaha;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.sonyericsson.j2.AhaSettings.AhaSettingsObserver;
import com.sonyericsson.j2.SortSettings;
import com.sonyericsson.j2.StoredAhaSettings;
import com.sonyericsson.j2.content.Aea;
import com.velnenor.smartconnect.headsetaha.tts.TtsController;

import java.util.List;
import java.util.Locale;

public class HeadsetStoredAhaSettings extends StoredAhaSettings {

    public static final String TV_LAUNCHER_PACKAGE_NAME = "com.sonyericsson.tvlauncher";
    public static final String TV_LAUNCHER_ACTIVITY_NAME = "TvLauncherActivity";
    /**
     * Joins the package and activity as "com.sonyericsson.tvlauncher/.TvLauncherActivity", which
     * is the fallback component returned by getSelectedComponentNameToLaunch.
     */
    public static final String TV_LAUNCHER_COMPONENT_NAME = TV_LAUNCHER_PACKAGE_NAME + "/."
            + TV_LAUNCHER_ACTIVITY_NAME;
    public static final String TV_LAUNCHER_LAUNCH_INTENT = TV_LAUNCHER_PACKAGE_NAME
            + ".START_APP_LAUNCHER";

    /**
     * Instance initializers run after the superclass constructor returns, so these keys can read
     * the inherited context when they are built from string resources.
     */
    private final String CALL_NOTIFICATION_PREF_KEY = context
            .getString(R.string.call_notify_pref_key);

    private final String HIDE_NAME_PREF_KEY = context.getString(R.string.hide_name_pref_key);

    private final String ENABLE_TTS_PREF_KEY = context.getString(R.string.enable_tts_pref_key);

    private final String TTS_LANG_PREF_KEY = context.getString(R.string.language_speech_engine_pref);

    private final String TTS_ENGINE_PREF_KEY = context.getString(R
            .string.selected_speech_engine_pref);

    private final String WBS_PREF_KEY = context.getString(R.string.wbs_pref_key);

    private final String VIBRATION_PREF_KEY = context.getString(R.string.vibration_pref_key);

    private final String EXTENSIONS_ENABLED_PREF_KEY = context.getString(R.string.new_events_enabled_pref_key);

    /**
     * The next four keys are assigned in the constructor rather than at declaration; they come
     * from the same context and resolve in the same way.
     */
    private final String APPKEY_PREF_KEY;

    private final String RINGTONE_PREF_KEY;

    private final String CALLHANDLING_ENABLED_PREF_KEY;

    private final String LAST_CONNECTED_TIMESTAMP_PREF_KEY;

    /**
     * Package name of the call log extension, which isAeaEnabled keeps enabled even while new
     * events are switched off.
     */
    private final String mCallLogPkgName;

    public HeadsetStoredAhaSettings(Context applicationContext, String callLogPkgName) {
        super(applicationContext);
        mCallLogPkgName = callLogPkgName;
        APPKEY_PREF_KEY = context.getString(R.string.appkey_pref);

        RINGTONE_PREF_KEY = context.getString(R.string.ringtone_pref_key);
        CALLHANDLING_ENABLED_PREF_KEY = context.getString(R.string.callhandling_enabled_pref_key);
        LAST_CONNECTED_TIMESTAMP_PREF_KEY = context.getString(R.string.last_connected_timestamp_pref_key);
    }

    /**
     * @return null because this implementation has no support for widgets
     * @see com.sonyericsson.j2.StoredAhaSettings#getWidgetSortSettings()
     */
    @Override
    public SortSettings getWidgetSortSettings() {
        return null;
    }

    /**
     * @return false because this implementation has no support for widgets
     * @see com.sonyericsson.j2.StoredAhaSettings#isWidgetEnabled(java.lang.String)
     */
    @Override
    public boolean isWidgetEnabled(String packageName) {
        return false;
    }

    /**
     * @return false because this implementation has no support for widgets
     */
    @Override
    public boolean isWidgetEnabledSet(String packageName) {
        return false;
    }

    /**
     * This implementation is empty for it has no support for widgets
     * 
     * @see com.sonyericsson.j2.StoredAhaSettings#enableWidget(java.lang.String, boolean)
     */
    @Override
    public void enableWidget(String packageName, boolean value) {
        // Empty because this implementation has no support for widgets
    }

    /**
     * This implementation is empty for it has no support for widgets
     * 
     * @see com.sonyericsson.j2.StoredAhaSettings#setWidgetOrder(java.util.List)
     */
    @Override
    public void setWidgetOrder(List<Aea> addedWidgets) {
        // Empty because this implementation has no support for widgets
    }

    /**
     * This implementation is empty for it has no support for widgets
     * 
     * @see com.sonyericsson.j2.StoredAhaSettings#setWidgetOrder(java.lang.String, int)
     */
    @Override
    public void setWidgetOrder(String packageName, int orderNumber) {
        // Empty because this implementation has no support for widgets
    }

    /**
     * This implementation is empty for it has no support for widgets
     * 
     * @see com.sonyericsson.j2.StoredAhaSettings#removeWidgetOrder(java.lang.String)
     */
    @Override
    public void removeWidgetOrder(String packageName) {
        // Empty because this implementation has no support for widgets
    }

    /**
     * Skips dispatch when no observer is registered, which also avoids taking the lock in
     * notifySettingsObservers.
     */
    @Override
    protected void onGeneralSettingsChanged(SharedPreferences sharedPreferences, String key) {
        if (settingsObservers.size() != 0) {
            notifySettingsObservers(key);
        }
    }

    /**
     * Extends the default behavior: extensions other than the call log are only enabled while new
     * events are enabled
     */
    @Override
    public boolean isAeaEnabled(String packageName) {
        // The call log name is compared only when the new-events preference is false. For example,
        // with the base check passing and new events off, the call log package gives true and any
        // other package gives false.
        return super.isAeaEnabled(packageName) && (settings.getBoolean(EXTENSIONS_ENABLED_PREF_KEY, true)
                || mCallLogPkgName.equals(packageName));
    }

    /**
     * Runs under the instance lock and picks at most one branch per key. Changes to keys with no
     * branch here, such as the launch component, TTS engine and last-connected timestamp, reach no
     * observer.
     */
    protected synchronized void notifySettingsObservers(String key) {
        if (key.equals(CALL_NOTIFICATION_PREF_KEY)) {
            for (AhaSettingsObserver settingsObserver : settingsObservers) {
                settingsObserver.onCallNotificationChanged();
            }
        } else if (key.equals(TTS_LANG_PREF_KEY)) {
            for (AhaSettingsObserver settingsObserver : settingsObservers) {
                settingsObserver.onTtsLanguageChanged();
            }
        } else if (key.equals(HIDE_NAME_PREF_KEY)) {
            for (AhaSettingsObserver settingsObserver : settingsObservers) {
                settingsObserver.onHideNameChanged();
            }
        } else if (key.equals(WBS_PREF_KEY)) {
            for (AhaSettingsObserver settingsObserver : settingsObservers) {
                settingsObserver.onWbsChanged();
            }
        } else if (key.equals(EXTENSIONS_ENABLED_PREF_KEY)) {
            // Treats every key in the installed-extensions preferences as a package name. It
            // notifies each observer once per package, so 3 packages and 2 observers give 6 calls.
            for (String pkgname : getInstalledExtensionsPreferences().getAll().keySet()) {
                for (AhaSettingsObserver settingsObserver : settingsObservers) {
                    settingsObserver.onAeaEnabledDisabled(pkgname);
                }
            }
        } else if (key.equals(ENABLE_TTS_PREF_KEY)) {
            for (AhaSettingsObserver settingsObserver : settingsObservers) {
                settingsObserver.onTtsEnabledChanged();
            }
        } else if (key.equals(VIBRATION_PREF_KEY)) {
            for (AhaSettingsObserver settingsObserver : settingsObservers) {
                settingsObserver.onVibrationChanged();
            }
        } else if (key.equals(RINGTONE_PREF_KEY)) {
            for (AhaSettingsObserver settingsObserver : settingsObservers) {
                settingsObserver.onRingtoneChanged();
            }
        } else if (key.equals(CALLHANDLING_ENABLED_PREF_KEY)) {
            for (AhaSettingsObserver settingsObserver : settingsObservers) {
                settingsObserver.onCallHandlingEnabledChanged();
            }
        }
    }

    @Override
    public boolean isCallNotificationEnabled() {
        // Treated as enabled until a value has been stored.
        return settings.getBoolean(CALL_NOTIFICATION_PREF_KEY, true);
    }

    @Override
    public boolean isHideNameEnabled() {
        return settings.getBoolean(HIDE_NAME_PREF_KEY, true);
    }

    @Override
    public boolean isWbsEnabled() {
        // Wide-band speech stays off until it is explicitly stored as true.
        return settings.getBoolean(WBS_PREF_KEY, false);
    }

    public void setWbsEnabled(boolean wbs) {
        Editor settingsEditor = settings.edit();
        settingsEditor.putBoolean(WBS_PREF_KEY, wbs);
        // commit() writes synchronously and returns whether the write succeeded; that result is
        // ignored here.
        settingsEditor.commit();
    }

    @Override
    public boolean isTtsEnabled() {
        // TTS defaults to off, unlike call notification and vibration, which default to on.
        return settings.getBoolean(ENABLE_TTS_PREF_KEY, false);
    }

    @Override
    public void enableTts(boolean enable) {
        Editor editor = settings.edit();
        editor.putBoolean(ENABLE_TTS_PREF_KEY, enable);
        editor.commit();
    }

    @Override
    public String getTtsLanguage() {
        // When no language is stored, the fallback is built from the device's current default
        // locale, so it can change with the system locale.
        return settings.getString(TTS_LANG_PREF_KEY, new TtsController.TtsLocale(Locale.getDefault()).toString());
    }

    @Override
    public String getTtsEngine() {
        // A null result means no engine has been chosen yet.
        return settings.getString(TTS_ENGINE_PREF_KEY, null);
    }

    @Override
    public void setTtsEngine(String packageName) {
        Editor editor = settings.edit();
        editor.putString(TTS_ENGINE_PREF_KEY, packageName);
        editor.commit();
    }

    @Override
    public void close() {
        // Adds nothing beyond the base class's close.
        super.close();
    }

    public boolean isNewEventsEnabled() {
        // Reads the same key and default as the new-events check in isAeaEnabled, so both always
        // agree.
        return settings.getBoolean(EXTENSIONS_ENABLED_PREF_KEY,true);
    }

    public void setSelectedComponentNameToLaunch(String componentName) {
        Editor editor = settings.edit();
        editor.putString(APPKEY_PREF_KEY, componentName);
        editor.commit();
    }

    public String getSelectedComponentNameToLaunch() {
        // Falls back to the TV launcher component when no component has been chosen.
        return settings.getString(APPKEY_PREF_KEY, TV_LAUNCHER_COMPONENT_NAME);
    }

    public void enableVibration(boolean enableVib) {
        Editor editor = settings.edit();
        editor.putBoolean(VIBRATION_PREF_KEY, enableVib);
        editor.commit();
    }

    public boolean isVibrationEnabled() {
        return settings.getBoolean(VIBRATION_PREF_KEY, true);
    }

    public void setRingtoneVolumeIndex(int ringtoneVolumeIndex) {
        Editor editor = settings.edit();
        editor.putInt(RINGTONE_PREF_KEY, ringtoneVolumeIndex);
        editor.commit();
    }

    public int getRingtoneVolumeIndex() {
        // Returns 8 when no volume index has been stored; values are stored as given, with no
        // range check.
        return settings.getInt(RINGTONE_PREF_KEY, 8);
    }

    public void setCallhandlingEnabled(boolean enabled) {
        Editor editor = settings.edit();
        editor.putBoolean(CALLHANDLING_ENABLED_PREF_KEY, enabled);
        editor.commit();
    }

    public boolean isCallhandlingEnabled() {
        // Defaults to true, the same as the special case in isSettingEnabled.
        return settings.getBoolean(CALLHANDLING_ENABLED_PREF_KEY, true);
    }

    /**
     * Resolves the preference key from a string resource id and reads it as a boolean. The default
     * is true only for the call-handling key and false for every other id. For example, with
     * nothing stored, passing the vibration key id returns false, while isVibrationEnabled returns
     * true.
     */
    public boolean isSettingEnabled(int strResId) {
        String key = context.getString(strResId);
        boolean val = false;
        if(strResId == R.string.callhandling_enabled_pref_key) {
            val = true;
        }
        return settings.getBoolean(key, val);
    }
    
    public void setLastConnectedTimeStamp(long timeStamp) {
        Editor editor = settings.edit();
        editor.putLong(LAST_CONNECTED_TIMESTAMP_PREF_KEY, timeStamp);
        editor.commit();
    }
    
    public long getLastConnectedTimeStamp() {
        // Returns 0 when no connection timestamp has been stored.
        return settings.getLong(LAST_CONNECTED_TIMESTAMP_PREF_KEY, 0);
    }
}
