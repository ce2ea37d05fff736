/*
 * Drives the app end to end under Robolectric against a paired Accessory and an installed Lwm,
 * then checks what reaches the accessory as frames and what the app shows. The shared path is
 * connect(): install Lwm, run the application's onCreate again, pair, build the main activity with
 * the address, run the started services, then wait for frame 0xe3 and for the engine to report a
 * connection. Results are read from the application's AhaEngine, the stored headset settings, the
 * status notification with id 1 and Lwm's content provider. tearDown stops the service and drops
 * the link, so no test inherits another's connection.
 */
package com.sonyericsson.j2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.Accessory.waitFor;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sonyericsson.j2.commands.ConnectionModePreferenceCommand.ConnectionMode;
import com.sonyericsson.j2.lwm.LwmAhaRegistratorImpl;
import com.sonyericsson.j2.lwm.LwmUpgradeController;
import com.velnenor.smartconnect.headsetaha.HeadsetStoredAhaSettings;
import com.velnenor.smartconnect.ryan.R;
import com.velnenor.smartconnect.ryan.RyanAha;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.Accessory;
import standin.Lwm;
import standin.ServiceHost;

/** Start and connect, the handshake, settings reaching the accessory, and registration with LWM. */
@RunWith(RobolectricTestRunner.class)
public class StartAndHandshakeTest {

    /**
     * The address paired with the accessory is also passed as the "Address" extra, so the app
     * links to this accessory and no other.
     */
    private static final String ADDRESS = "00:11:22:33:44:55";

    private RyanAha app;
    private Accessory accessory;

    @Before
    public void setUp() {
        // The cast requires the Robolectric application to be a RyanAha; every helper below
        // reaches the engine through it.
        app = (RyanAha) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Ends the link so the next test's accessory does not meet this one's.
        app.stopService(new Intent(app, AhaService.class));
        // Running the started services lets the stop request take effect before the link is
        // dropped. accessory stays null in tests that never pair, such as the upgrade-dialog test,
        // hence the check.
        ServiceHost.runStartedServices();
        if (accessory != null) {
            accessory.dropLink();
        }
    }

    private void installLwmAndPair() {
        Lwm.install();
        // Order matters here: Lwm is installed before onCreate runs again, and pairing comes last
        // so the accessory is listening before start() builds the activity.
        app.onCreate(); // the app starting with LWM present registers with it
        accessory = Accessory.pairAndListen(ADDRESS);
    }

    private void start() {
        // Only create() runs on the activity. With a compatible Lwm this starts AhaService, which
        // runStartedServices then brings up; without Lwm no service starts, as the upgrade-dialog
        // test shows.
        Robolectric.buildActivity(AhaActivity.class, new Intent().putExtra("Address", ADDRESS)).create();
        ServiceHost.runStartedServices();
    }

    private void connect() {
        installLwmAndPair();
        start();
        accessory.awaitFrame(0xe3); // paired-devices request ends the handshake
        // Seeing the last handshake frame does not by itself show that the engine has marked the
        // link connected, so that state is polled separately.
        waitFor(() -> engine().getAccessoryState().isConnected());
    }

    private AhaEngine engine() {
        return app.getAhaEngine();
    }

    private HeadsetStoredAhaSettings settings() {
        // The cast assumes the engine keeps HeadsetStoredAhaSettings; the tests need its ringtone
        // and WBS setters.
        return (HeadsetStoredAhaSettings) engine().getAhaSettings();
    }


    /** The status notification as shown. */
    private View notificationView() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(1);
        // Inflating the notification's RemoteViews into a throwaway FrameLayout gives real views
        // whose text and drawable level can be read.
        return n.contentView.apply(app, new FrameLayout(app));
    }

    private String notificationText() {
        return ((TextView) notificationView().findViewById(R.id.notification_text)).getText().toString();
    }

    private int deviceConnectedInLwm() {
        Cursor c = app.getContentResolver().query(LwmAhaRegistratorImpl.DEVICE_URI,
                new String[] {"accessoryConnected"}, null, null, null);
        try {
            // An empty cursor fails the test instead of yielding a default, so a missing device
            // row in Lwm shows up as a failure.
            assertTrue(c.moveToFirst());
            return c.getInt(0);
        } finally {
            c.close();
        }
    }

    @Test
    public void startRunsInForegroundConnectsAndNotificationFollowsLinkAndBattery() {
        connect();

        AhaService service = ServiceHost.get(AhaService.class);
        // The service must have gone to the foreground with a notification, and its text must
        // follow the link: connected now, disconnected after the drop below.
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertEquals(app.getString(R.string.connected_notification_content), notificationText());

        // Frame 0xba carrying 42, 0 must set the battery level to 42 in the engine and the battery
        // icon's drawable level to the same 42.
        accessory.send(0xba, 42, 0);
        assertEquals(42, engine().getAccessoryState().getBatteryLevel());
        ImageView battery = (ImageView) notificationView().findViewById(R.id.battery_icon);
        assertEquals(42, battery.getDrawable().getLevel());

        accessory.dropLink();
        waitFor(() -> !engine().getAccessoryState().isConnected());
        assertEquals(app.getString(R.string.disconnected_notification_content), notificationText());
    }

    @Test
    public void withoutCompatibleLwmTheUpgradeDialogOffersTheMarket() {
        start();

        // No Lwm is installed in this test, so no service is started; the next started activity is
        // the upgrade dialog activity, which setup() brings up to show its dialog.
        assertNull(shadowOf(app).getNextStartedService());
        Robolectric.buildActivity(LwmUpgradeController.UpgradeDialogActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.lwm_upgrade_text),
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the positive button's work run before the market intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=" + LwmAhaRegistratorImpl.LWM_PACKAGE_NAME,
                market.getDataString());
    }

    @Test
    public void killCommandEndsTheService() {
        connect();
        assertNotNull(ServiceHost.get(AhaService.class));

        // Frame 14 with no payload ends the service; running the started services again processes
        // the stop, after which ServiceHost no longer holds one.
        accessory.send(14);
        ServiceHost.runStartedServices();
        assertNull(ServiceHost.get(AhaService.class));
    }

    @Test
    public void handshakeRunsInOrderAndPushesEverySetting() {
        connect();

        List<String> sent = new ArrayList<>();
        // 0x70 frames are recorded as "p" plus their first payload byte; frames with the listed
        // ids are recorded as decimal strings, so 0xe0 is "224", 0x71 "113" and 0xe3 "227"; all
        // others are ignored.
        for (Accessory.Frame f : accessory.frames()) {
            if (f.id == 0x70) {
                sent.add("p" + f.payload[0]);
            } else if (Arrays.asList(255, 7, 0xe0, 89, 0x71, 0xe3, 13).contains(f.id)) {
                sent.add(Integer.toString(f.id));
            }
        }
        // The order is the rule: 255, 7, 224, the pushes with ids 0, 5, 1 and 4, then 89, the
        // pushes with ids 6, 7, 10 and 8, then 113 and finally 227.
        assertEquals(Arrays.asList("255", "7", "224", "p0", "p5", "p1", "p4", "89", "p6", "p7",
                "p10", "p8", "113", "227"), sent);
        // Both values come from the accessory's replies during the handshake; tests that call
        // setProtocolVersion or setAppVersion before connecting change them.
        assertEquals(1, engine().getAccessoryState().getProtocolVersion());
        assertEquals("1.0.0.0.1", engine().getAccessoryState().getAppVersion());
    }

    @Test
    public void incompatibleProtocolGetsUpgradeNeeded() {
        installLwmAndPair();
        // The version must be set before start() so the handshake sees it; with 0 the run must end
        // in frame 13 and send none of 0x70, 0x71 or 0xe3.
        accessory.setProtocolVersion(0);
        start();

        accessory.awaitFrame(13);
        for (Accessory.Frame f : accessory.frames()) {
            assertFalse(f.id == 0x70 || f.id == 0x71 || f.id == 0xe3);
        }
    }

    @Test
    public void preferenceRepliesStoreConnectionModeAndRingtone() {
        connect();

        // A 0x70 reply carries an id and a value: id 3 with value 2 must give
        // ConnectionMode.MULTI_POINT_1, and id 9 with value 5 a ringtone volume index of 5.
        accessory.send(0x70, 3, 2);
        assertEquals(ConnectionMode.MULTI_POINT_1, engine().getAccessoryState().getConnectionMode());
        accessory.send(0x70, 9, 5);
        assertEquals(5, settings().getRingtoneVolumeIndex());
    }

    @Test
    public void settingChangedWhileConnectedIsSentAtOnce() {
        connect();
        // Clearing the handshake frames makes awaitFrame(0x70) return the frame the setter caused,
        // not the handshake's push of the same setting.
        accessory.clearFrames();

        settings().setWbsEnabled(true);
        Accessory.Frame f = accessory.awaitFrame(0x70);
        // payload[0] is the setting id, 6 for WBS, and payload[1] its value, 1 for true.
        assertEquals(6, f.payload[0]);
        assertEquals(1, f.payload[1]);

        // The ringtone goes under the id that the handshake pushes it with (10).
        accessory.clearFrames();
        settings().setRingtoneVolumeIndex(4);
        f = accessory.awaitFrame(0x70);
        assertEquals(10, f.payload[0]);
        assertEquals(4, f.payload[1]);
    }

    @Test
    public void registersWithLwmAndReportsTheConnectionState() {
        connect();

        Cursor c = app.getContentResolver().query(LwmAhaRegistratorImpl.HOST_APP_URI, null,
                "packageName = ?", new String[] {app.getPackageName()}, null);
        assertEquals(1, c.getCount());
        c.close();
        // Lwm's accessoryConnected column must follow the link: 1 while connected, 0 once the drop
        // has been seen.
        assertEquals(1, deviceConnectedInLwm());

        accessory.dropLink();
        waitFor(() -> !engine().getAccessoryState().isConnected());
        assertEquals(0, deviceConnectedInLwm());
    }
}
