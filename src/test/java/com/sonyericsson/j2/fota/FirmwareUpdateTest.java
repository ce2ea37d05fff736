/*
 * Tests the firmware preferences screen and the FotaController update flow against a paired
 * Accessory. connect() brings up the link and registers a progress observer that records every
 * download ratio. FotaActivity shows one dialog fragment per stage, dialog() reads the newest one
 * and clickUpdate() presses its positive button. The firmware the accessory receives is compared
 * byte for byte with the raw resource R.raw.firmware.
 */
package com.sonyericsson.j2.fota;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.Accessory.waitFor;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.sonyericsson.j2.AhaActivity;
import com.velnenor.smartconnect.ryan.R;
import com.velnenor.smartconnect.ryan.RyanAha;
import com.velnenor.smartconnect.ryan.preferences.RyanFirmwarePreferences;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Accessory;
import standin.Lwm;
import standin.ServiceHost;

/** The firmware screen and the firmware update. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {

    private static final String ADDRESS = "00:11:22:33:44:55";

    private RyanAha app;
    private Accessory accessory;
    private FotaController fota;
    /**
     * Only onDownloaded adds to this list, and the tests compare the whole sequence, so each
     * reported ratio counts, in order.
     */
    private final List<Float> ratios = new ArrayList<>();

    @Before
    public void setUp() {
        app = (RyanAha) RuntimeEnvironment.getApplication();
        Lwm.install();
        accessory = Accessory.pairAndListen(ADDRESS);
    }

    private void connect() {
        Robolectric.buildActivity(AhaActivity.class, new Intent().putExtra("Address", ADDRESS)).create();
        ServiceHost.runStartedServices();
        // After frame 0xe3 the engine is running, so its FotaController can be fetched.
        accessory.awaitFrame(0xe3);
        fota = app.getAhaEngine().getFotaController();
        // The observer is added before any update starts, so no ratio is missed.
        fota.addProgressObserver(new FotaController.ProgressObserver() {
            public void onConnecting() { }
            public void onConnected() { }
            public void onPreparing() { }
            public void onDownloaded(float ratio) {
                ratios.add(ratio);
            }
            public void onInterrupted() { }
            public void onCompleted() { }
        });
    }


    private static DialogFragment dialog(FotaActivity activity) {
        // Idling first lets pending fragment transactions commit; the last fragment in the manager
        // is then taken as the current dialog, and the cast fails if it is not a DialogFragment.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return (DialogFragment) fragments.get(fragments.size() - 1);
    }

    private static void clickUpdate(FotaActivity activity) {
        ((AlertDialog) dialog(activity).getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private byte[] rawFirmware() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = app.getResources().openRawResource(R.raw.firmware)) {
            byte[] buf = new byte[512];
            // Copies in 512-byte chunks until read returns no more bytes.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return out.toByteArray();
    }

    @Test
    public void firmwareScreenShowsVersionsAndOpensUpdate() {
        connect();
        RyanFirmwarePreferences prefs = Robolectric.buildActivity(RyanFirmwarePreferences.class).setup().get();

        // The accessory version is the one reported in the handshake; the host app's version is
        // expected to be "1.0.0".
        assertEquals("1.0.0.0.1", prefs.findPreference("firmwareVersionAccessory").getSummary());
        assertEquals("1.0.0", prefs.findPreference("firmwareVersionHostApp").getSummary());
        // Position 2 in the screen's list is taken to be the update entry, so reordering the
        // screen breaks this click.
        prefs.getPreferenceScreen().onItemClick(null, null, 2, 0);
        assertEquals(FotaActivity.class.getName(),
                shadowOf(prefs).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void olderAccessoryIsRecommendedAndUpdatedFromTheRawResource() throws Exception {
        connect();
        FotaActivity activity = Robolectric.buildActivity(FotaActivity.class).setup().get();
        assertTrue(dialog(activity) instanceof FotaStartDialog);

        clickUpdate(activity);
        // The update must begin with an empty 0x80 frame, then switch to the progress dialog and
        // send a 0x86 frame with payload {0}.
        assertEquals(0, accessory.awaitFrame(0x80).payload.length);
        assertTrue(dialog(activity) instanceof FotaProgressDialog);
        assertArrayEquals(new byte[] {0}, accessory.awaitFrame(0x86).payload);
        waitFor(fota::isUpdateCompleted);

        assertArrayEquals(rawFirmware(), accessory.receivedFirmware());
        // The ratio rises by 0.256 per step, giving 0.256, 0.512, 0.768 and a final 1 when the
        // last part arrives.
        assertEquals(List.of(0.256f, 0.512f, 0.768f, 1f), ratios);
        assertTrue(dialog(activity) instanceof FotaCompletedDialog);
    }

    @Test
    public void lostLinkShowsInterruptedAndRetryRestarts() throws Exception {
        // Must be set before connect(); the link drops after two blocks, so progress stops at 2 ×
        // 0.256 = 0.512.
        accessory.interruptUpdateAfterBlocks(2);
        connect();
        FotaActivity activity = Robolectric.buildActivity(FotaActivity.class).setup().get();
        clickUpdate(activity);
        waitFor(fota::isUpdateInterrupted);

        assertEquals(0.512f, fota.getProgressRatio(), 0f);
        assertTrue(dialog(activity) instanceof FotaInterruptedDialog);

        // The interrupted dialog's positive button starts the update again, and the firmware
        // received must still match the resource as a whole.
        clickUpdate(activity);
        waitFor(fota::isUpdateCompleted);
        assertArrayEquals(rawFirmware(), accessory.receivedFirmware());
        assertTrue(dialog(activity) instanceof FotaCompletedDialog);
    }

    @Test
    public void newerVersionWithATwoDigitPartIsNotRecommended() {
        // Version parts must compare as numbers: the last part 10 is above the bundled 2, whereas
        // comparing the strings "10" and "2" would put it below.
        accessory.setAppVersion("1.0.0.0.10"); // bundled: 1.0.0.0.2
        connect();
        assertFalse(fota.isUpgradeRecommended());
    }

    @Test
    public void sameVersionIsNotNeeded() {
        // An accessory already on the bundled version gets the not-needed dialog, which shows that
        // version as "Version 1.0.0.0.2".
        accessory.setAppVersion("1.0.0.0.2");
        connect();
        FotaActivity activity = Robolectric.buildActivity(FotaActivity.class).setup().get();

        DialogFragment d = dialog(activity);
        assertTrue(d instanceof FotaUpgradeNotNeededDialog);
        assertEquals("Version 1.0.0.0.2",
                ((TextView) d.getDialog().findViewById(R.id.fotaAccessoryVersion)).getText().toString());
    }
}
