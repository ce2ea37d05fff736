/*
 * Robolectric tests that drive the app from the accessory's side. setUp pairs an Accessory and
 * starts its listening thread. connect() opens AhaActivity for that address, waits for the
 * handshake and the engine's connected state, then clears the recorded frames. Tests send frames
 * and await the app's replies by id, and tearDown drops the link so the accessory's thread can
 * end.
 */
package com.velnenor.smartconnect.headsetaha.tracinfo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.Accessory.waitFor;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sonyericsson.j2.AhaActivity;
import com.velnenor.smartconnect.headsetaha.HeadsetStoredAhaSettings;
import com.velnenor.smartconnect.ryan.R;
import com.velnenor.smartconnect.ryan.RyanAha;
import com.velnenor.smartconnect.ryan.preferences.FindRyan;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Accessory;
import standin.Lwm;
import standin.PhoneProviders;
import standin.ServiceHost;

/** Caller name and media info, the app key, and finding the accessory. */
@RunWith(RobolectricTestRunner.class)
public class CallerMediaAppKeyFindTest {

    private static final String ADDRESS = "00:11:22:33:44:55";
    private static final String NUMBER = "+46701234567";

    private RyanAha app;
    private Accessory accessory;

    @Before
    public void setUp() {
        app = (RyanAha) RuntimeEnvironment.getApplication();
        Lwm.install();
        // Pairing comes first, so the device is bonded before the app is asked to connect; the
        // last test never connects.
        accessory = Accessory.pairAndListen(ADDRESS);
    }

    @After
    public void tearDown() {
        // Accessory's thread only ends on its own once the link is down.
        accessory.dropLink();
    }

    /**
     * AhaActivity is only created; the link is up once ServiceHost.runStartedServices() has run,
     * as the frame wait after it confirms.
     */
    private void connect() {
        Intent lwm = new Intent().putExtra("Address", ADDRESS);
        Robolectric.buildActivity(AhaActivity.class, lwm).create();
        ServiceHost.runStartedServices();
        accessory.awaitFrame(0xe3); // paired-devices request: the handshake is over
        // That frame does not mean the engine has updated its state, so connect also waits for
        // isConnected.
        waitFor(() -> app.getAhaEngine().getAccessoryState().isConnected());
        // Drops the handshake frames, so frames() and awaitFrame later see only what a test
        // provokes.
        accessory.clearFrames();
    }


    /**
     * An empty payload gives "", which is the answer for an unknown or hidden name.
     */
    private static String text(Accessory.Frame frame) {
        return new String(frame.payload, StandardCharsets.US_ASCII);
    }

    private void setHideName(boolean hide) {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.hide_name_pref_key), hide).commit();
    }

    /**
     * Sends the number in frame 0x90 and returns the text of the app's next 0x91; if no reply
     * comes, this fails after Accessory's five-second time-out.
     */
    private String askName(String number) {
        accessory.send(0x90, number.getBytes(StandardCharsets.US_ASCII));
        return text(accessory.awaitFrame(0x91));
    }

    @Test
    public void contactNameRequestIsAnsweredWithTheContactsName() {
        PhoneProviders.install().addContact("Anna Berg", NUMBER);
        setHideName(false);
        connect();

        assertEquals("Anna Berg", askName(NUMBER));
        // An unknown number still gets a reply, with an empty payload.
        assertEquals("", askName("+4611111111"));
    }

    @Test
    public void hideNameAnswersWithoutName() {
        PhoneProviders.install().addContact("Anna Berg", NUMBER);
        setHideName(true);
        connect();

        // With hide name set, the answer is an empty name even for a known contact.
        assertEquals("", askName(NUMBER));
    }

    @Test
    public void trackChangeWhileConnectedSendsTitleAndArtistNothingAfterDisconnect() {
        connect();
        Intent meta = new Intent("com.android.music.metachanged")
                .putExtra("track", "Blue Song").putExtra("artist", "The Band");
        app.sendBroadcast(meta);
        // The receiver runs on the main looper, so the looper is idled before the 0x94 title and
        // 0x95 artist frames are awaited.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Blue Song", text(accessory.awaitFrame(0x94)));
        assertEquals("The Band", text(accessory.awaitFrame(0x95)));

        accessory.dropLink();
        waitFor(() -> !app.getAhaEngine().getAccessoryState().isConnected());
        accessory.clearFrames();
        // Once disconnected, a play-state broadcast with track data must produce no frame.
        app.sendBroadcast(new Intent("com.android.music.playstatechanged")
                .putExtra("track", "Other").putExtra("artist", "Other"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(accessory.frames().isEmpty());
    }

    @Test
    public void appKeyWithDefaultSettingAsksTheTvLauncher() {
        connect();
        // Frame 41 without payload is the key press; with no component chosen, the app sends the
        // launcher broadcast and starts no activity.
        accessory.send(41);
        waitFor(() -> hasBroadcast("com.sonyericsson.tvlauncher.START_APP_LAUNCHER"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Checks every broadcast the app sent in this test, including those sent during connect.
     */
    private boolean hasBroadcast(String action) {
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void appKeyStartsTheChosenActivity() {
        ((HeadsetStoredAhaSettings) app.getAhaEngine().getAhaSettings())
                .setSelectedComponentNameToLaunch("com.example.player/.PlayerActivity");
        // The component was stored in short flattened form; the leading dot is expanded with the
        // package, as the expected ComponentName shows.
        connect();
        // Clears activities started while connecting, so the next one polled is the one the key
        // started.
        shadowOf(app).clearNextStartedActivities();
        accessory.send(41);
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);

        assertEquals(new ComponentName("com.example.player", "com.example.player.PlayerActivity"),
                started[0].getComponent());
        assertFalse(hasBroadcast("com.sonyericsson.tvlauncher.START_APP_LAUNCHER"));
    }

    @Test
    public void findSendsFindShowsSearchingStopsAndShowsFound() {
        connect();
        FindRyan find = Robolectric.buildActivity(FindRyan.class).setup().get();
        Button button = find.findViewById(R.id.btnFindAccessory);
        ImageView image = find.findViewById(R.id.imgFindAccessory);

        // The first click sends frame 40 with payload 1 and shows the progress bar and the stop
        // label; the second sends 0 and hides the progress bar.
        button.performClick();
        assertArrayEquals(new byte[] {1}, accessory.awaitFrame(40).payload);
        assertEquals(View.VISIBLE, find.findViewById(R.id.progressbarFindAccessory).getVisibility());
        assertEquals(app.getString(R.string.stop), button.getText().toString());

        button.performClick();
        assertArrayEquals(new byte[] {0}, accessory.awaitFrame(40).payload);
        assertEquals(View.GONE, find.findViewById(R.id.progressbarFindAccessory).getVisibility());

        // A third search is started and its frame taken; the accessory's empty frame 40 then
        // reports the device found, which hides the progress bar and restores the find label.
        button.performClick();
        accessory.awaitFrame(40);
        accessory.send(40);
        waitFor(() -> shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.ryan_found);
        assertEquals(View.GONE, find.findViewById(R.id.progressbarFindAccessory).getVisibility());
        assertEquals(app.getString(R.string.find_accessory), button.getText().toString());
    }

    @Test
    public void findWithoutLinkSaysNotWithinRangeAndSendsNothing() {
        FindRyan find = Robolectric.buildActivity(FindRyan.class).setup().get();
        // Without connect the app never opens the link, so a click shows the not-within-range
        // text, possibly followed by more, and sends nothing.
        find.findViewById(R.id.btnFindAccessory).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        TextView status = find.findViewById(R.id.txtStatus);
        assertTrue(status.getText().toString().startsWith(app.getString(R.string.accessory_not_within_range)));
        assertEquals(View.GONE, find.findViewById(R.id.progressbarFindAccessory).getVisibility());
        assertTrue(accessory.frames().isEmpty());
    }
}
