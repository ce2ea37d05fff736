/*
 * Robolectric tests that click through the home, call handling, HD voice, ringtone and TTS screens
 * and then read the HeadsetStoredAhaSettings object of the app's engine, so each assertion checks
 * that a click reached the stored settings. setUp fetches that object after Lwm.install(), and
 * every test works on it. recordObserverCalls adds a logging observer for the last two tests. The
 * TTS tests hand activity results on with receiveResult and idle the main looper where work is
 * posted to it.
 */
package com.velnenor.smartconnect.headsetaha.preferences;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Switch;

import com.sonyericsson.j2.AhaSettings.AhaSettingsObserver;
import com.velnenor.smartconnect.headsetaha.HeadsetAha;
import com.velnenor.smartconnect.headsetaha.HeadsetStoredAhaSettings;
import com.velnenor.smartconnect.headsetaha.tts.TtsCreator;
import com.velnenor.smartconnect.ryan.R;
import com.velnenor.smartconnect.ryan.preferences.FindRyan;
import com.velnenor.smartconnect.ryan.preferences.HdVoiceInfo;
import com.velnenor.smartconnect.ryan.preferences.RingtoneSetting;
import com.velnenor.smartconnect.ryan.preferences.RyanCallHandlingPreferences;
import com.velnenor.smartconnect.ryan.preferences.RyanExtensions;
import com.velnenor.smartconnect.ryan.preferences.RyanFirmwarePreferences;
import com.velnenor.smartconnect.ryan.preferences.RyanHomeActivity;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import standin.Lwm;

/** The home, call handling and TTS screens, and rules of StoredAhaSettings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private HeadsetAha app;
    /**
     * Screens write into this same engine object, which is why reads here see their clicks.
     */
    private HeadsetStoredAhaSettings settings;

    @Before
    public void setUp() {
        app = (HeadsetAha) RuntimeEnvironment.getApplication();
        Lwm.install();
        settings = (HeadsetStoredAhaSettings) app.getAhaEngine().getAhaSettings();
    }

    /**
     * An implicit intent has no component, so this throws NullPointerException rather than failing
     * an assertion.
     */
    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * Adds a proxy observer and returns the live list it fills. Each call is logged as its method
     * name, plus ":" and the first argument if there is one. So a call with "a.ext" gives
     * "onAeaEnabledDisabled:a.ext", and a call without arguments gives the bare name, because
     * Proxy passes its args as null.
     */
    private List<String> recordObserverCalls() {
        List<String> told = new ArrayList<>();
        settings.addObserver((AhaSettingsObserver) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {AhaSettingsObserver.class}, (proxy, method, args) -> {
                    told.add(method.getName() + (args == null ? "" : ":" + args[0]));
                    return null;
                }));
        return told;
    }

    @Test
    public void homeOpensEachScreenAndItsSwitchStoresCallHandling() {
        Intent main = app.getMainPreferencesActivityIntent();
        RyanHomeActivity home = Robolectric.buildActivity(RyanHomeActivity.class, main).setup().get();
        assertEquals(RyanHomeActivity.class.getName(), target(main));
        PreferenceScreen screen = home.getPreferenceScreen();
        // Preference i of the home screen must open screens[i], so reordering the first four
        // preferences breaks the loop.
        String[] screens = {RyanCallHandlingPreferences.class.getName(), RyanExtensions.class.getName(),
                TtsPreferences.class.getName(), FindRyan.class.getName()};
        for (int i = 0; i < screens.length; i++) {
            assertEquals(screens[i], target(screen.getPreference(i).getIntent()));
        }

        // A null convertView makes getView inflate a fresh row; clicks on its menu_switch must
        // reach the settings.
        Switch callHandling = (Switch) home.findPreference("callHandlingIconSwitchPreference")
                .getView(null, home.getListView()).findViewById(R.id.menu_switch);
        // Call handling starts enabled, so the first click turns it off and the second turns it
        // back on.
        assertTrue(callHandling.isChecked());
        callHandling.performClick();
        assertFalse(settings.isCallhandlingEnabled());
        callHandling.performClick();
        assertTrue(settings.isCallhandlingEnabled());

        shadowOf(home).clickMenuItem(R.id.menu_info);
        assertEquals(RyanFirmwarePreferences.class.getName(),
                target(shadowOf(home).getNextStartedActivity()));
    }

    @Test
    public void callHandlingScreenStoresEachSetting() {
        // The controller is kept so the screen can be paused and resumed later.
        ActivityController<RyanCallHandlingPreferences> controller =
                Robolectric.buildActivity(RyanCallHandlingPreferences.class).setup();
        RyanCallHandlingPreferences screen = controller.get();
        Switch onOff = (Switch) screen.getActionBar().getCustomView();
        onOff.performClick();
        assertFalse(settings.isCallhandlingEnabled());
        // While call handling is off, the vibration row is out of the view tree, so findViewById
        // gives null.
        assertNull(screen.findViewById(R.id.prefVibrateCallCheckBox));
        onOff.performClick();
        assertTrue(settings.isCallhandlingEnabled());

        screen.findViewById(R.id.prefVibrateCallCheckBox).performClick();
        assertFalse(settings.isVibrationEnabled());

        // HD voice: the box only opens HdVoiceInfo, whose activate turns WBS on.
        screen.findViewById(R.id.prefWbsCheckBox).performClick();
        assertFalse(settings.isWbsEnabled());
        HdVoiceInfo info = Robolectric.buildActivity(HdVoiceInfo.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        info.findViewById(R.id.btnHdVoiceActivate).performClick();
        assertTrue(settings.isWbsEnabled());
        assertTrue(info.isFinishing());
        // The box shows the stored WBS value only after the screen passes through pause and
        // resume, as it does on returning from HdVoiceInfo.
        controller.pause().resume();
        assertTrue(((CheckBox) screen.findViewById(R.id.prefWbsCheckBox)).isChecked());

        screen.findViewById(R.id.layoutRingtone).performClick();
        RingtoneSetting ringtone = Robolectric.buildActivity(RingtoneSetting.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        SeekBar bar = (SeekBar) ringtone.findViewById(R.id.seekbar);
        assertEquals(8, bar.getProgress());
        // setProgress from code stores 12 at once, before OK is pressed, so the listener stores
        // every change and not only user drags; OK just finishes the activity.
        bar.setProgress(12);
        assertEquals(12, settings.getRingtoneVolumeIndex());
        ringtone.findViewById(R.id.btnSeekbarOk).performClick();
        assertTrue(ringtone.isFinishing());
    }

    @Test
    public void ttsScreenStartsEngineListsAndStoresLanguageAndShutsEngineDown() throws Exception {
        ShadowTextToSpeech.addVoice(new Voice("en", Locale.UK, 300, 300, false, new HashSet<>()));
        ShadowTextToSpeech.addVoice(new Voice("de", Locale.GERMANY, 300, 300, false, new HashSet<>()));
        // A fake activity answering ACTION_CHECK_TTS_DATA lets TtsCreator's check intent resolve;
        // without it the creator answers not available, as the next test shows.
        ComponentName checker = new ComponentName("com.example.tts", "com.example.tts.CheckData");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(checker);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(checker,
                new IntentFilter(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA));

        ActivityController<TtsPreferences> opened = Robolectric.buildActivity(TtsPreferences.class).setup();
        TtsPreferences screen = opened.get();
        CheckBoxPreference enable =
                (CheckBoxPreference) screen.findPreference(app.getString(R.string.enable_tts_pref_key));
        // The click does not tick the box; it starts TtsCreator for a result, and the box is
        // ticked only after the engine reports SUCCESS.
        enable.performClick(screen.getPreferenceScreen());

        // Robolectric does not pass results between activities, so each one is handed on with
        // receiveResult: the pass code to the creator, then the creator's code to the screen.
        ShadowActivity.IntentForResult toCreator = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(TtsCreator.class.getName(), target(toCreator.intent));
        TtsCreator creator = Robolectric.buildActivity(TtsCreator.class, toCreator.intent).setup().get();
        Intent check = shadowOf(creator).getNextStartedActivityForResult().intent;
        shadowOf(creator).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
        assertTrue(creator.isFinishing());
        shadowOf(screen).receiveResult(toCreator.intent, shadowOf(creator).getResultCode(), null);

        // The screen's engine is the last TextToSpeech created; its init listener is called by
        // hand, and idling runs what that posts to the main thread.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(enable.isChecked());
        assertTrue(settings.isTtsEnabled());
        ListPreference language = (ListPreference) screen.findPreference(
                app.getString(R.string.language_speech_engine_pref));
        // The values are the voices' locales, Locale.GERMANY as de_DE and Locale.UK as en_GB;
        // de_DE leads although English was added first.
        assertArrayEquals(new CharSequence[] {"de_DE", "en_GB"}, language.getEntryValues());

        language.performClick(screen.getPreferenceScreen());
        // Item 0 of the dialog's list is the entry value de_DE, so clicking it stores "de_DE"; the
        // idles let the dialog open and the choice apply.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("de_DE", settings.getTtsLanguage());

        enable.performClick(screen.getPreferenceScreen());
        assertTrue(shadowOf(tts).isShutdown());
        assertFalse(settings.isTtsEnabled());

        // Once closed, the screen no longer follows the setting.
        opened.destroy();
        settings.enableTts(true);
        assertFalse(enable.isChecked());
    }

    @Test
    public void ttsCreatorAnswersNotAvailableWithoutAnEngine() {
        TtsPreferences screen = Robolectric.buildActivity(TtsPreferences.class).setup().get();
        CheckBoxPreference enable =
                (CheckBoxPreference) screen.findPreference(app.getString(R.string.enable_tts_pref_key));
        enable.performClick(screen.getPreferenceScreen());
        // A dialog shows while TtsCreator's result is pending and must close once the result
        // arrives.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        Intent toCreator = shadowOf(screen).getNextStartedActivityForResult().intent;
        TtsCreator creator = Robolectric.buildActivity(TtsCreator.class, toCreator).setup().get();
        // The creator sets RESULT_TTS_NOT_AVAILABLE and finishes during setup, so the box stays
        // unticked.
        assertEquals(TtsCreator.RESULT_TTS_NOT_AVAILABLE, shadowOf(creator).getResultCode());
        assertTrue(creator.isFinishing());
        shadowOf(screen).receiveResult(toCreator, shadowOf(creator).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(enable.isChecked());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void observersAreToldOfStoredChangesUntilClosed() {
        List<String> told = recordObserverCalls();
        settings.enableVibration(false);
        settings.setRingtoneVolumeIndex(3);
        settings.setLastConnectedTimeStamp(5);
        // The time stamp adds no entry, so only two names appear, in call order.
        assertEquals(List.of("onVibrationChanged", "onRingtoneChanged"), told);
        settings.close();
        settings.enableVibration(true);
        // After close(), the vibration change adds nothing.
        assertEquals(2, told.size());
    }

    @Test
    public void installedExtensionsKeepTheirEnabledState() {
        List<String> told = recordObserverCalls();
        // Makes a.ext and b.ext the installed extensions; b.ext is never touched and reads as
        // enabled.
        settings.removeNonMatchingPackageNames(Set.of("a.ext", "b.ext"));
        settings.enableAea("a.ext", false);
        assertTrue(told.contains("onAeaEnabledDisabled:a.ext"));
        assertFalse(settings.isAeaEnabled("a.ext"));
        assertTrue(settings.isAeaEnabled("b.ext"));

        // New events off: each installed extension is reported and counts as disabled.
        told.clear();
        // The check follows the commit without idling the looper, so the settings must announce
        // every installed extension while the key is being committed.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.new_events_enabled_pref_key), false).commit();
        assertTrue(told.containsAll(List.of("onAeaEnabledDisabled:a.ext", "onAeaEnabledDisabled:b.ext")));
        // With new events off, b.ext reads as disabled even though its own flag never changed.
        assertFalse(settings.isAeaEnabled("b.ext"));

        // Passing only b.ext removes a.ext's key, leaving one key per installed extension.
        settings.removeNonMatchingPackageNames(Set.of("b.ext"));
        assertEquals(Set.of("b.ext"), settings.getInstalledExtensionsPreferences().getAll().keySet());
    }
}
