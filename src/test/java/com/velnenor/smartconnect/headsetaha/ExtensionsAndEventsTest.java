/*
 * Tests how Lwm extensions and their events reach the accessory and the extensions screen. Each
 * test adds extensions, sources and events to the installed Lwm, connects and clears the handshake
 * frames, then plays the accessory's side: ask() sends a request frame and decodes the reply as
 * ISO-8859-1 text, number() reads the first byte of a reply. New events added through Lwm are
 * announced with frame 0x60 unless the new-events preference is off or HeadsetStoredAhaSettings
 * disables that extension. Native graphics mode lets the rendered images decode into real pixels.
 */
package com.velnenor.smartconnect.headsetaha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;

import com.sonyericsson.j2.AhaActivity;
import com.velnenor.smartconnect.headsetaha.preferences.HeadsetExtensionPreferences;
import com.velnenor.smartconnect.ryan.R;
import com.velnenor.smartconnect.ryan.RyanAha;
import com.velnenor.smartconnect.ryan.preferences.RyanExtensions;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTextToSpeech;

import standin.Accessory;
import standin.Lwm;
import standin.ServiceHost;

/** The app list and events on the accessory, notifications, and the extensions screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExtensionsAndEventsTest {

    private static final String ADDRESS = "00:11:22:33:44:55";
    private static final String MAIL = "com.example.mail";
    private static final String CHAT = "com.example.chat";

    private RyanAha app;
    private Lwm lwm;
    private Accessory accessory;

    @Before
    public void setUp() {
        app = (RyanAha) RuntimeEnvironment.getApplication();
        lwm = Lwm.install();
        accessory = Accessory.pairAndListen(ADDRESS);
    }

    private void connect() {
        Robolectric.buildActivity(AhaActivity.class, new Intent().putExtra("Address", ADDRESS)).create();
        ServiceHost.runStartedServices();
        accessory.awaitFrame(0xe3); // the handshake is over
        // Clearing here makes every later await and count see only frames caused by the test
        // itself.
        accessory.clearFrames();
    }

    private HeadsetStoredAhaSettings settings() {
        return (HeadsetStoredAhaSettings) app.getAhaEngine().getAhaSettings();
    }

    private static String text(Accessory.Frame frame) {
        return new String(frame.payload, StandardCharsets.ISO_8859_1);
    }

    /**
     * Each int is cast to a byte, keeping its low 8 bits; the reply is awaited by its own id,
     * which differs from the request's.
     */
    private String ask(int id, int answerId, int... payload) {
        byte[] bytes = new byte[payload.length];
        for (int i = 0; i < payload.length; i++) {
            bytes[i] = (byte) payload[i];
        }
        accessory.send(id, bytes);
        return text(accessory.awaitFrame(answerId));
    }

    private int number(int id, int answerId) {
        accessory.send(id);
        // payload[0] is a signed byte, so a count above 127 would come back negative.
        return accessory.awaitFrame(answerId).payload[0];
    }

    /** A 128x36 image with some light (text) pixels. */
    private static void assertTextImage(Accessory.Frame frame) {
        // The frame must decode as an image of 128x36; row 18, the middle row, is then scanned for
        // any pixel with red above 128, stopping at the first one, so an all-dark image fails.
        Bitmap b = BitmapFactory.decodeByteArray(frame.payload, 0, frame.payload.length);
        assertEquals(128, b.getWidth());
        assertEquals(36, b.getHeight());
        boolean light = false;
        for (int x = 0; x < 128 && !light; x++) {
            light = Color.red(b.getPixel(x, 18)) > 128;
        }
        assertTrue(light);
    }

    private long count(int id) {
        // Idling first sends any pending announcements, so the count includes them.
        shadowOf(Looper.getMainLooper()).idle();
        return accessory.frames().stream().filter(f -> f.id == id).count();
    }

    private void setNewEvents(boolean on) {
        // commit() writes at once, so the new value is stored before the next event is added.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.new_events_enabled_pref_key), on).commit();
    }

    @Test
    public void accessoryBrowsesExtensionsAndTheEventsOfOne() {
        long mail = lwm.addExtension(MAIL, "Mail", false, true);
        lwm.addExtension(CHAT, "Chat", false, true);
        long inbox = lwm.addSource(mail, "Inbox");
        lwm.addEvent(inbox, "Anna", "Old", "Hello", new GregorianCalendar(2020, 0, 2, 12, 0).getTimeInMillis());
        long now = System.currentTimeMillis();
        lwm.addEvent(inbox, "Bo", "New", "Lunch?", now);
        connect();

        // Request 32 is answered by 33 with the count of 2. Request 34 takes an index and a flag:
        // with flag 0 the reply is the name, and index 0 is Chat because entries are sorted by
        // name.
        assertEquals(2, number(32, 33));
        assertEquals("Chat", ask(34, 35, 0, 0)); // ordered by name
        assertEquals("Mail", ask(34, 35, 1, 0));
        // The same request with flag 1 for index 1 must answer with Mail rendered as a 128x36
        // image instead of text.
        accessory.send(34, (byte) 1, (byte) 1);
        assertTextImage(accessory.awaitFrame(35));

        // Request 38 with index 1 selects Mail and is answered by 0x40 with first byte 0; Mail's
        // two events are then read back.
        accessory.send(38, (byte) 1);
        assertEquals(0, accessory.awaitFrame(0x40).payload[0]);
        assertEquals(2, number(65, 66));
        // Request 81 returns the sender by index, newest event at index 0.
        assertEquals("Bo", ask(81, 82, 0)); // the newest first
        assertEquals("Anna", ask(81, 82, 1));
        // Request 79 returns the time: the event added now as HH:mm, the 2020 event as yyyy-MM-dd,
        // and an index past the end as an empty string.
        assertEquals(new SimpleDateFormat("HH:mm", Locale.US).format(new Date(now)), ask(79, 80, 0));
        assertEquals("2020-01-02", ask(79, 80, 1));
        assertEquals("", ask(79, 80, 5));

        accessory.send(38, (byte) 0); // Chat has no events: its no-events control starts
        // Frame 48 is expected first, then an image in frame 53.
        accessory.awaitFrame(48);
        assertTextImage(accessory.awaitFrame(53));
    }

    @Test
    public void newEventIsAnnouncedAnsweredAndSpoken() {
        long inbox = lwm.addSource(lwm.addExtension(MAIL, "Mail", false, true), "Inbox");
        connect();
        // TTS is turned on only after connecting, so it must still take effect for later events.
        settings().enableTts(true);

        long now = System.currentTimeMillis();
        lwm.addEvent(inbox, "Anna", "Lunch", "Lunch at noon?", now);
        // The announcement's first byte is 1; 0x65, 0x67 and 0x69 then return the text, the sender
        // and the time of that event.
        assertEquals(1, accessory.awaitFrame(0x60).payload[0]);
        assertEquals("Lunch at noon?", ask(0x65, 0x66));
        assertEquals("Anna", ask(0x67, 0x68));
        assertEquals(new SimpleDateFormat("HH:mm", Locale.US).format(new Date(now)), ask(0x69, 0x6a));

        // Frame 89 asks for the event to be spoken; the TTS engine is reported ready by calling
        // onInit by hand, after which the spoken text is checked.
        accessory.send(89);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("Lunch at noon?", shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void onlyEventsOfEnabledExtensionsWithNewEventsOnAreAnnounced() {
        long inbox = lwm.addSource(lwm.addExtension(MAIL, "Mail", false, true), "Inbox");
        long chats = lwm.addSource(lwm.addExtension(CHAT, "Chat", false, true), "Chats");
        connect();
        // Chat is disabled for its extension and new events are turned off globally, so neither of
        // the next two events may be announced.
        settings().enableAea(CHAT, false);
        lwm.addEvent(chats, "Bo", "Hey", "Hey", System.currentTimeMillis());
        setNewEvents(false);
        lwm.addEvent(inbox, "Anna", "Lunch", "Lunch?", System.currentTimeMillis());
        shadowOf(Looper.getMainLooper()).idle(); // both events are seen while they may not be announced

        // Once new events are back on, only the Dinner event is announced: a single 0x60 frame
        // shows the two blocked events were not kept for later.
        setNewEvents(true);
        lwm.addEvent(inbox, "Anna", "Dinner", "Dinner?", System.currentTimeMillis());
        assertEquals(1, accessory.awaitFrame(0x60).payload[0]);
        assertEquals(1, count(0x60)); // the two earlier events were not announced before it
        assertEquals("Dinner?", ask(0x65, 0x66));
    }

    @Test
    public void extensionsScreenEntryDisablesTheExtensionOnTheAccessory() {
        lwm.addExtension(MAIL, "Mail", false, true);
        // Remote is added with the opposite flags and stays off the screen, yet the accessory
        // still lists it below.
        lwm.addExtension("com.example.remote", "Remote", true, false); // control only: not on the screen
        lwm.addExtension("com.sonyericsson.extras.liveware.extension.email", "Email", false, true);
        connect();

        ActivityController<RyanExtensions> controller = Robolectric.buildActivity(RyanExtensions.class).setup();
        RyanExtensions screen = controller.get();
        PreferenceCategory myApps = (PreferenceCategory) screen.findPreference(app.getString(R.string.my_apps_pref_key));
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < myApps.getPreferenceCount(); i++) {
            Preference p = myApps.getPreference(i);
            entries.add(p.getTitle() + ": " + p.getSummary());
        }
        // The installed Email is no longer offered for download.
        assertEquals(List.of("Messaging: Download", "Email: Enabled", "Mail: Enabled"), entries);

        // Index 2 is Mail in the order checked above.
        Preference mail = myApps.getPreference(2);
        mail.performClick(screen.getPreferenceScreen());
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(HeadsetExtensionPreferences.class.getName(), open.getComponent().getClassName());
        assertEquals(MAIL, open.getStringExtra("packageName"));

        HeadsetExtensionPreferences prefs = Robolectric.buildActivity(HeadsetExtensionPreferences.class, open).setup().get();
        assertEquals("Mail", prefs.getTitle().toString());
        CheckBoxPreference enable = (CheckBoxPreference) prefs.findPreference(app.getString(R.string.enable_aea_pref_key));
        assertTrue(enable.isChecked());
        accessory.clearFrames();
        // Unchecking must disable Mail in the settings and push three 0x70 frames, ids 5, 1 and 4
        // each with value 1; the accessory's list then drops to two entries, Email and Remote.
        enable.performClick(prefs.getPreferenceScreen());
        assertFalse(settings().isAeaEnabled(MAIL));

        List<String> preferences = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Accessory.Frame f = accessory.awaitFrame(0x70);
            preferences.add(f.payload[0] + "=" + f.payload[1]);
        }
        assertEquals(List.of("5=1", "1=1", "4=1"), preferences); // others are still on the list
        assertEquals(2, number(32, 33));
        assertEquals("Email", ask(34, 35, 0, 0));
        assertEquals("Remote", ask(34, 35, 1, 0));

        // Pausing and resuming makes the screen read its summaries again, so Mail's entry now
        // reads "Disabled".
        controller.pause().resume();
        assertEquals("Disabled", ((PreferenceCategory) screen.findPreference(
                app.getString(R.string.my_apps_pref_key))).getPreference(2).getSummary());
    }
}
