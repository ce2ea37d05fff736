/*
 * End-to-end tests of the call log as the accessory sees it. Each test starts a connection to a
 * listening Accessory, selects the call log, and reads the images it is sent as frame 53. The
 * accessory acknowledges each image with frame 54 and presses keys with frame 60. The helpers
 * decode images and sample pixels at fixed points, so the checks depend on the layout: which
 * call-type icon is drawn, whether an arrow is shown, and which prompt button has focus.
 * ServiceHost runs the services the app starts, and PhoneProviders supplies contacts and calls.
 */
package com.sonyericsson.extras.liveware.extension.call_log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.provider.CallLog;

import com.sonyericsson.j2.AhaActivity;
import com.velnenor.smartconnect.ryan.RyanAha;
import com.velnenor.smartconnect.ryan.call_log.RyanCallLogService;

import java.time.Duration;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.Accessory;
import standin.Lwm;
import standin.PhoneProviders;
import standin.ServiceHost;

/** The call log on the accessory. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CallLogOnAccessoryTest {

    private static final String ADDRESS = "00:11:22:33:44:55";
    private static final String ANNA = "+46701111111";
    private static final String OTHER = "+46702222222";
    // Colours of the placeholder call-type icons, drawn at (7, 8), 20x20.
    private static final int INCOMING = Color.rgb(0x33, 0xCC, 0x33);
    private static final int OUTGOING = Color.rgb(0x33, 0x99, 0xFF);
    private static final int MISSED = Color.rgb(0xFF, 0x33, 0x33);

    private RyanAha app;
    private PhoneProviders phone;
    private Accessory accessory;

    @Before
    public void setUp() {
        app = (RyanAha) RuntimeEnvironment.getApplication();
        // Lwm and PhoneProviders are installed before pairing, so the app finds them from its
        // first start.
        Lwm.install();
        phone = PhoneProviders.install();
        accessory = Accessory.pairAndListen(ADDRESS);
    }

    private void connectAndSelectCallLog() {
        // The activity is opened for the paired address, which starts the connection.
        Robolectric.buildActivity(AhaActivity.class, new Intent().putExtra("Address", ADDRESS)).create();
        ServiceHost.runStartedServices();
        accessory.awaitFrame(0xe3); // the handshake is over
        // Frames from the handshake are cleared, so later counts and waits see only call log
        // traffic.
        accessory.clearFrames();
        accessory.send(39);
        accessory.awaitFrame(48);
        // Services started in reply to frame 48 are run, so the call log service exists once this
        // returns.
        ServiceHost.runStartedServices();
    }

    private static Bitmap image(Accessory.Frame frame) {
        return BitmapFactory.decodeByteArray(frame.payload, 0, frame.payload.length);
    }

    private static int icon(Accessory.Frame frame) {
        Bitmap b = image(frame);
        // Every list image is 128 by 36; the size is checked before any pixel is sampled.
        assertEquals(128, b.getWidth());
        assertEquals(36, b.getHeight());
        return b.getPixel(17, 18);
    }

    private void key(int keyCode) {
        // The byte 1 comes before the key code in every key press this test sends.
        accessory.send(60, (byte) 1, (byte) keyCode);
        ServiceHost.runStartedServices();
    }

    /** Presses a key, takes the image it brings and acknowledges it. */
    private Accessory.Frame show(int keyCode) {
        key(keyCode);
        Accessory.Frame f = accessory.awaitFrame(53);
        accessory.send(54);
        return f;
    }

    /** Frames with this id the accessory has got once the app's posted work is done. */
    private long count(int id) {
        // The looper is idled first, then the thread sleeps, to give work on the main thread and
        // on other threads time to send frames. The count still rests on the 100 ms being long
        // enough.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return accessory.frames().stream().filter(f -> f.id == id).count();
    }

    @Test
    public void browsesTheCallLogAndDialsTheChosenNumber() {
        // Call times are set relative to this clock, so the call that is 40 days old falls outside
        // the cutoff.
        long now = new Date().getTime(); // the wall clock the call log's cutoff reads (Calendar)
        phone.addContact("Anna Berg", ANNA);
        // One hour, half an hour and one minute ago: the newest-first order is missed, then
        // outgoing, then the contact's incoming call.
        phone.addCall(ANNA, CallLog.Calls.INCOMING_TYPE, now - 3_600_000);
        phone.addCall(OTHER, CallLog.Calls.OUTGOING_TYPE, now - 1_800_000);
        phone.addCall("+46703333333", CallLog.Calls.MISSED_TYPE, now - 60_000);
        phone.addCall("+46704444444", CallLog.Calls.INCOMING_TYPE, now - 40L * 24 * 3_600_000); // too old
        connectAndSelectCallLog();
        assertNotNull(ServiceHost.get(RyanCallLogService.class));

        // The first image is expected without any key press, as soon as the list opens.
        assertEquals(MISSED, icon(accessory.awaitFrame(53))); // the newest first
        key(2);
        // Exactly one image after the key press proves the app waits for frame 54 before sending
        // the next image.
        assertEquals("the next image waits for the ack", 1, count(53));
        accessory.send(54);
        Accessory.Frame outgoing = accessory.awaitFrame(53);
        assertEquals(OUTGOING, icon(outgoing));
        // The right arrow at (124, 18) is grey while older entries remain.
        assertEquals(Color.rgb(0x99, 0x99, 0x99), image(outgoing).getPixel(124, 18)); // right arrow: older ones
        accessory.send(54);

        key(2);
        Accessory.Frame anna = accessory.awaitFrame(53);
        assertEquals(INCOMING, icon(anna));
        // No right arrow: the 40-day-old call is left out, Anna's is the oldest.
        assertEquals(Color.BLACK, image(anna).getPixel(124, 18));
        accessory.send(54);
        // A contact's entry alternates name and number every 3 s (the waits above may have run some).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(INCOMING, icon(accessory.awaitFrame(53)));
        accessory.send(54);

        // Key 3 moves toward newer entries, the reverse of key 2.
        key(3);
        Accessory.Frame newer = accessory.awaitFrame(53);
        // Toggle images already on their way may still show the contact's entry. Up to five of
        // them are acknowledged and skipped before the newer outgoing entry must appear.
        for (int i = 0; i < 5 && icon(newer) == INCOMING; i++) { // a toggle still on its way
            accessory.send(54);
            newer = accessory.awaitFrame(53);
        }
        accessory.send(54);
        assertEquals(OUTGOING, icon(newer));

        // Select prompts with OK focused; next moves the focus to Cancel; Cancel returns to the list.
        Bitmap prompt = image(show(1));
        // Green at (94, 18) with white at (94, 29) means OK has focus.
        assertEquals(Color.rgb(0x00, 0xAA, 0x00), prompt.getPixel(94, 18));
        assertEquals(Color.WHITE, prompt.getPixel(94, 29));
        Bitmap cancelFocused = image(show(2));
        assertEquals(Color.WHITE, cancelFocused.getPixel(116, 29));
        assertEquals(Color.BLACK, cancelFocused.getPixel(94, 29));
        // Cancel brings back the list at the same entry, the outgoing call.
        assertEquals(OUTGOING, icon(show(1)));

        show(1);
        key(1);
        // Select on the entry and then on the focused OK starts a call to that entry's number.
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + OTHER, call.getDataString());

        accessory.send(51);
        accessory.awaitFrame(1);
        ServiceHost.runStartedServices();
        // After frame 51 and the app's frame 1 reply, the services are run again and the call log
        // service no longer exists.
        assertNull(ServiceHost.get(RyanCallLogService.class));
    }

    @Test
    public void emptyCallLogShowsTheEmptyScreenAndPauseStopsIt() {
        connectAndSelectCallLog();
        Bitmap empty = image(accessory.awaitFrame(53));
        // With no calls, the middle of the image is grey instead of showing an icon.
        assertEquals(Color.rgb(0x77, 0x77, 0x77), empty.getPixel(64, 18));
        accessory.send(54);

        // Paused by the accessory, the call log asks to be stopped: the control level closes.
        accessory.send(160);
        ServiceHost.runStartedServices();
        accessory.awaitFrame(52);
        ServiceHost.runStartedServices();
        assertNull(ServiceHost.get(RyanCallLogService.class));
    }
}
