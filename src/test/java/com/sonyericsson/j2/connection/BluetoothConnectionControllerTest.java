/*
 * Tests BluetoothConnectionController through AhaService: each test starts the service with or
 * without an address, takes the controller from the application's engine, and waits for the
 * accessory to receive frame 255 as proof that a link is up. The cases cover reconnecting after a
 * dropped link, connecting with no address given, and following adapter on and off broadcasts.
 */
package com.sonyericsson.j2.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import com.sonyericsson.j2.Aha;
import com.sonyericsson.j2.AhaService;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Accessory;
import standin.Lwm;
import standin.ServiceHost;

@RunWith(RobolectricTestRunner.class)
public class BluetoothConnectionControllerTest {

    private static final String ADDRESS = "00:11:22:33:44:55";
    /**
     * Frame 255 is the first frame the handshake sends, so its arrival shows that a link was
     * opened.
     */
    private static final int SYNC_RESPONSE = 255;

    private Application app;
    private Accessory accessory;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Lwm.install();
        accessory = Accessory.pairAndListen(ADDRESS);
    }

    private BluetoothConnectionController startService(String address) {
        Intent intent = new Intent(app, AhaService.class);
        if (address != null) {
            // With a null address no extra is put at all, which is the case the second test
            // covers.
            intent.putExtra("Address", address);
        }
        app.startService(intent);
        ServiceHost.runStartedServices();
        // The cast assumes the engine's controller is a BluetoothConnectionController; the tests
        // need its disconnect count.
        return (BluetoothConnectionController) ((Aha) app).getAhaEngine().getConnectionController();
    }

    /** Runs the main looper for this much of its time while the link threads work. */
    private static void runFor(long millis) throws InterruptedException {
        // Moves the looper forward in 100 ms steps and sleeps 10 ms of real time after each so
        // other threads can run; runFor(10000) makes 100 steps, about one real second.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    @Test
    public void droppedLinkIsCountedAndReconnectedToTheLastAddress() {
        BluetoothConnectionController c = startService(ADDRESS);
        accessory.awaitFrame(SYNC_RESPONSE);

        accessory.dropLink();
        // A second frame 255 after the drop shows a new handshake to the same address, with the
        // drop counted exactly once.
        accessory.awaitFrame(SYNC_RESPONSE);

        assertTrue(c.isConnected());
        assertEquals(1, c.getDisconnectCount());
    }

    @Test
    public void withoutAddressTheFirstPairedAccessoryIsConnected() {
        BluetoothConnectionController c = startService(null);

        accessory.awaitFrame(SYNC_RESPONSE);
        assertTrue(c.isConnected());
    }

    @Test
    public void bluetoothOffClosesTheLinkAndStopsConnectingUntilItIsBackOn() throws Exception {
        BluetoothConnectionController c = startService(ADDRESS);
        accessory.awaitFrame(SYNC_RESPONSE);

        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        // Ten seconds of looper time give any reconnect attempt a chance to run; both the
        // controller and the accessory must still be disconnected afterwards.
        runFor(10000);
        assertFalse(c.isConnected());
        assertFalse(accessory.isConnected());

        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        // Only the STATE_ON broadcast restarts connecting, shown by a fresh frame 255.
        accessory.awaitFrame(SYNC_RESPONSE);
        assertTrue(c.isConnected());
    }
}
