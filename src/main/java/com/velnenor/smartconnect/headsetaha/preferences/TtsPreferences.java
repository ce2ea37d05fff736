package com.velnenor.smartconnect.headsetaha.preferences;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;

import com.sonyericsson.j2.Aha;
import com.sonyericsson.j2.AhaLog;
import com.sonyericsson.j2.AhaSettings;
import com.sonyericsson.j2.preferences.BasePreferenceActivity;
import com.sonyericsson.j2.preferences.CentralizedProgressDialog;
import com.velnenor.smartconnect.headsetaha.HeadsetAha;
import com.velnenor.smartconnect.headsetaha.HeadsetEngine;
import com.velnenor.smartconnect.headsetaha.R;
import com.velnenor.smartconnect.headsetaha.tts.TtsController;
import com.velnenor.smartconnect.headsetaha.tts.TtsCreator;

import java.util.List;
import java.util.Locale;

/**
 * Settings screen that turns text-to-speech on or off and picks its language, keeping the enable
 * checkbox in step with the real state of the engine's TtsController instead of the click. A click
 * unchecks and disables the box; enabling launches TtsCreator to install data, and disabling shuts
 * the controller down. Later, onEngineInitialized or onEngineShutdown re-checks and re-enables the
 * box. The language list can be filled only once the engine is initialized, and a progress dialog
 * covers the screen until onFetchedAllLanguages arrives. The settings observer and engine listener
 * registered in onCreate are removed in onDestroy.
 */
public class TtsPreferences extends BasePreferenceActivity implements
        TtsController.TtsEngineStateListener {

    /**
     * Request codes for the two TtsCreator launches; onActivityResult handles both the same way.
     */
    private static final int TTS_CREATOR_INSTALL_DATA_REQUEST_CODE = 0;
    private static final int TTS_CREATOR_CHECK_DATA_REQUEST_CODE = 1;
    private CentralizedProgressDialog mWaitingForLangsProgressBarDialog;
    /**
     * True when the activity was paused while no progress dialog was showing; onEngineInitialized
     * then skips filling the language list.
     */
    private boolean mIsPausedByOtherThanSpinner;
    /**
     * Set only when the user unchecks the box, so onEngineShutdown re-enables the preference after
     * that shutdown and not after others.
     */
    private boolean ttsEnablePrefWasUnchecked;
    /**
     * Set when a TtsCreator result arrives and cleared on pause, so the onResume that follows a
     * result does not launch another check.
     */
    private boolean mTtsDataChecked;
    /**
     * Follows the TTS enabled setting; removed again in onDestroy.
     */
    private AhaSettings.AhaSettingsObserver mSettingsObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.tts_preferences);

        // Listen to state changes of the Tts enabled setting. Update user's choice if Tts enable
        // was changed from outside the preference screen.
        HeadsetAha aha = (HeadsetAha)getApplicationContext();
        final HeadsetEngine ahaEngine = (HeadsetEngine)aha.getAhaEngine();
        mSettingsObserver = new AhaSettings.AhaSettingsObserver() {

            @Override
            public void onWidgetEnabledDisabled(String packageName) {
            }

            @Override
            public void onWbsChanged() {
            }

            @Override
            public void onVibrationChanged() {
            }

            @Override
            public void onTtsLanguageChanged() {
            }

            @Override
            public void onTtsEnabledChanged() {
                // Uses the engine captured from onCreate, so a change made by a widget or
                // elsewhere is reflected here.
                getTtsPreferance().setChecked(ahaEngine.getAhaSettings().isTtsEnabled());
            }

            @Override
            public void onShowAeaInNewEventFlowChanged(String packageName) {
            }

            @Override
            public void onRingtoneChanged() {
            }

            @Override
            public void onHideNameChanged() {
            }

            @Override
            public void onCallNotificationChanged() {
            }

            @Override
            public void onCallHandlingEnabledChanged() {
            }

            @Override
            public void onAeaEnabledDisabled(String packageName) {
            }
        };
        // Both registrations are undone as a pair in onDestroy.
        ahaEngine.getAhaSettings().addObserver(mSettingsObserver);
        ahaEngine.getTtsController().addEngineStateListener(this);

        getTtsPreferance().setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                CheckBoxPreference ttsPref = getTtsPreferance();
                // Checked state of the pref after it is clicked. Do not rely on TtsEnabled
                // settings as it can be different from what we want.
                final boolean becameChecked = ttsPref.isChecked();
                // Disable pref until checkbox state was changed.
                ttsPref.setEnabled(false);
                // Revert current state to be able to set it later from onEngineInitialized so
                // that we always can check what a real state of Tts engine is. Also keep
                // disabled until TtsEngine is initialized so that widgets have chance to set
                // correct Tts settings
                ttsPref.setChecked(false);

                // isChecked was read before setChecked(false), so it holds the state the click
                // toggled to.
                if (becameChecked) {
                    // The box stays unchecked and disabled until onEngineInitialized checks and
                    // enables it.
                    installTtsDataIfMissingAndInitTtsIfNeccessary();
                }
                else {
                    // Should call shutdown before updating settings so TtsEngine listener added
                    // in onCreate can set correct checked state.
                    ttsEnablePrefWasUnchecked = true;
                    HeadsetAha aha = (HeadsetAha)getApplicationContext();
                    HeadsetEngine ahaEngine = (HeadsetEngine)aha.getAhaEngine();
                    // The box stays disabled until onEngineShutdown sees ttsEnablePrefWasUnchecked
                    // and enables it again.
                    ahaEngine.getTtsController().shutdown();
                }
                // Filter out default behaviour, make sure checkbox is in proper state only after it
                // is done its work.
                return true;
            }
        });

        if (isTtsEngineInitialized()) {
            // The installed languages are only available once the TtsEngine is initialized.
            fillTtsLanguagesList();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Cleared on every resume; only a pause with no progress dialog showing sets it again.
        mIsPausedByOtherThanSpinner = false;

        /*
         * Check if TTS initialization is really needed by checking if TTS pref is enabled and if
         * TTS engine is initialized. if TTS is checked it also means it is enabled in settings.
         */
        if (getTtsPreferance().isChecked() && getTtsPreferance().isEnabled() && !mTtsDataChecked
                && !isTtsEngineInitialized()) {
            // Covers returning to the screen while the setting is on but the engine is not
            // running; mTtsDataChecked limits this to one launch per pause/resume cycle.
            checkIfTtsIsStillInstalledAndInitTtsIfNeccessary();
        }
    }

    @Override
    protected void onPause() {
        // Cleared so that the next resume may check the TTS data again, unless a result arrives
        // first.
        mTtsDataChecked = false;
        // A pause caused by launching TtsCreator happens with the dialog showing, so the flag
        // stays false and the language list can still be filled.
        if (mWaitingForLangsProgressBarDialog == null) {
            mIsPausedByOtherThanSpinner = true;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        ((Aha)getApplicationContext()).getAhaEngine().getAhaSettings()
                .removeObserver(mSettingsObserver);
        TtsController ttsController = getTtsController();
        ttsController.removeEngineStateListener(this);
        // Shut down the engine unless it is still speaking.
        if (ttsController.isSpeaking() == false) {
            ttsController.shutdown();
        }

        super.onDestroy();
    }

    private boolean isTtsEngineInitialized() {
        return getTtsController().isInitialized();
    }

    private TtsController getTtsController() {
        HeadsetAha aha = (HeadsetAha)getApplicationContext();
        HeadsetEngine ahaEngine = (HeadsetEngine)aha.getAhaEngine();
        return ahaEngine.getTtsController();
    }

    private CheckBoxPreference getTtsPreferance() {
        // Looked up by key on every call instead of being cached.
        return (CheckBoxPreference)findPreference(getString(R.string.enable_tts_pref_key));
    }

    private void installTtsDataIfMissingAndInitTtsIfNeccessary() {
        // Both launchers share one progress dialog and create it only if none is showing; the
        // preference stays disabled until onActivityResult.
        if (mWaitingForLangsProgressBarDialog == null) {
            mWaitingForLangsProgressBarDialog =
                    CentralizedProgressDialog.show(this, "", "");
        }
        getTtsPreferance().setEnabled(false);
        Intent i = new Intent(this, TtsCreator.class);
        // The InstallData extra asks TtsCreator to install missing data; the plain check launch
        // leaves it out.
        i.putExtra("InstallData", true);
        startActivityForResult(i, TTS_CREATOR_INSTALL_DATA_REQUEST_CODE);
    }

    private void checkIfTtsIsStillInstalledAndInitTtsIfNeccessary() {

        if (mWaitingForLangsProgressBarDialog == null) {
            mWaitingForLangsProgressBarDialog =
                    CentralizedProgressDialog.show(this, "", "");
        }
        getTtsPreferance().setEnabled(false);
        Intent i = new Intent(this, TtsCreator.class);

        startActivityForResult(i, TTS_CREATOR_CHECK_DATA_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result from either request code marks the data as checked.
        mTtsDataChecked = true;
        // While the engine is still initializing, the box stays disabled so that
        // onEngineInitialized can enable it.
        if (!getTtsController().isInitializing()) {
            getTtsPreferance().setEnabled(true);
        }
        // Only this result code unchecks the box; other codes leave its state to the engine
        // callbacks.
        if (resultCode == TtsCreator.RESULT_TTS_NOT_AVAILABLE) {
            getTtsPreferance().setChecked(false);
        }
    };

    private void fillTtsLanguagesList() {
        Aha aha = (Aha)getApplicationContext();
        String defLangCode = aha.getAhaEngine().getAhaSettings().getTtsLanguage();
        List<TtsController.TtsLocale> langs =
                ((HeadsetEngine)((Aha)getApplicationContext()).getAhaEngine()).getTtsController()
                        .getInstalledLanguages();
        TtsController.TtsLocale currentLocale = null;

        // A null list leaves the preference untouched and shows the progress dialog;
        // onFetchedAllLanguages dismisses the dialog and calls back here on success.
        if (langs != null) {
            CharSequence[] langNames = new CharSequence[langs.size()];
            CharSequence[] langValues = new CharSequence[langs.size()];

            int i = 0;
            // Names and values are parallel arrays indexed by i; a locale whose string form equals
            // the stored language code becomes the current one.
            for (TtsController.TtsLocale locale : langs) {
                langNames[i] = locale.getDisplayName();
                langValues[i] = locale.toString();
                if (locale.toString().compareTo(defLangCode) == 0) {
                    currentLocale = locale;
                }
                ++i;
            }

            ListPreference langsPref =
                    (ListPreference)findPreference(
                            getString(R.string.language_speech_engine_pref));
            langsPref.setEntries(langNames);
            langsPref.setEntryValues(langValues);

            if (currentLocale != null) {
                langsPref.setValue(defLangCode);
                // Line breaks in display names are flattened, e.g. "A\nB" is shown as "A / B".
                langsPref.setSummary(currentLocale.getDisplayName().replace("\n", " / "));
            }
            else {
                // When the stored language is not installed, the value falls back to the UK
                // locale's string form and the summary is left as it was.
                langsPref.setValue(new TtsController.TtsLocale(Locale.UK).toString());
            }
        }
        else {
            if (mWaitingForLangsProgressBarDialog == null) {
                mWaitingForLangsProgressBarDialog =
                        CentralizedProgressDialog.show(this, "", "");
            }
        }

    }

    @Override
    public void onEngineInitialized() {
        // All three controller callbacks post their work with runOnUiThread before touching
        // preferences or the dialog.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                getTtsPreferance().setChecked(true);
                getTtsPreferance().setEnabled(true);
                AhaLog.d("mIsPausedByOtherThanSpinner:%s", mIsPausedByOtherThanSpinner);
                if (!mIsPausedByOtherThanSpinner) {
                    fillTtsLanguagesList();
                }
            }
        });
    }

    @Override
    public void onEngineShutdown() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Other shutdowns, such as the one in onDestroy, leave the preference as it is.
                if (ttsEnablePrefWasUnchecked) {
                    ttsEnablePrefWasUnchecked = false;
                    getTtsPreferance().setEnabled(true);
                }
            }
        });

    }

    @Override
    public void onFetchedAllLanguages(final boolean success) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The list is refilled only when a dialog is showing and only on success; the
                // field is cleared either way, so a later launch creates a fresh dialog.
                if (mWaitingForLangsProgressBarDialog != null) {
                    mWaitingForLangsProgressBarDialog.dismiss();
                    mWaitingForLangsProgressBarDialog = null;
                    if (success) {
                        fillTtsLanguagesList();
                    }
                }
            }
        });

    }
}
