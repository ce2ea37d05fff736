/*
 * Tests DebugPreferences against a connected accessory. setUp marks external storage as mounted,
 * installs Lwm, pairs, runs the handshake to frame 0xe3 and keeps the ConnectionController to
 * check link state. Entries are found by title and clicked through the preference screen, with the
 * main looper idled so their work runs. Debug log dumps sent as frame 0xd2 end up as files in a
 * "collins_logs" folder under external storage, which the email and delete entries then act on.
 */
package com.sonyericsson.j2.preferences;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.Accessory.waitFor;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.sonyericsson.j2.AhaActivity;
import com.sonyericsson.j2.connection.ConnectionController;
import com.velnenor.smartconnect.ryan.RyanAha;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import standin.Accessory;
import standin.Lwm;
import standin.ServiceHost;

/** The debug screen and the debug log dump. */
@RunWith(RobolectricTestRunner.class)
public class DebugPreferencesTest {

    private static final String ADDRESS = "00:11:22:33:44:55";

    private RyanAha app;
    private Accessory accessory;
    private ConnectionController link;

    @Before
    public void setUp() {
        app = (RyanAha) RuntimeEnvironment.getApplication();
        // Storage is marked mounted before the app starts, since the log tests write dumps to
        // external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Lwm.install();
        accessory = Accessory.pairAndListen(ADDRESS);
        Robolectric.buildActivity(AhaActivity.class, new Intent().putExtra("Address", ADDRESS)).create();
        ServiceHost.runStartedServices();
        accessory.awaitFrame(0xe3);
        link = app.getAhaEngine().getConnectionController();
    }


    private static DebugPreferences open() {
        return Robolectric.buildActivity(DebugPreferences.class).setup().get();
    }

    private static void click(DebugPreferences d, String title) {
        // Matches the title with contentEquals because titles are CharSequences, and clicks the
        // first match by its list position; an unknown title fails with an AssertionError naming
        // it.
        PreferenceScreen s = d.getPreferenceScreen();
        for (int i = 0; i < s.getPreferenceCount(); i++) {
            if (title.contentEquals(s.getPreference(i).getTitle())) {
                s.onItemClick(null, null, i, 0);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no " + title);
    }

    private static void tick() {
        // Advances one second of looper time; the tests tick after the link changes and before
        // reading summaries, so the screen is expected to catch up within that second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static File[] logs() {
        File[] files = new File(Environment.getExternalStorageDirectory(), "collins_logs").listFiles();
        // listFiles returns null when the folder is missing or is not a directory; mapping that to
        // an empty array lets counts run before the first dump.
        return files == null ? new File[0] : files;
    }

    @Test
    public void showsStateAndConnectsAndDisconnects() {
        DebugPreferences d = open();
        Preference connect = d.findPreference("debugConnect");
        // The entry's summary shows the link state, and its title flips between "Connect" and
        // "Disconnect".
        assertEquals("Connected", connect.getSummary());

        click(d, "Disconnect");
        // The accessory side is waited on first, and the tick then lets the screen catch up before
        // the summary is checked.
        waitFor(() -> !accessory.isConnected());
        tick();
        assertEquals("Disconnected", connect.getSummary());

        click(d, "Connect");
        waitFor(() -> accessory.isConnected() && link.isConnected());
        tick();
        assertEquals("Connected", connect.getSummary());
        assertEquals("Disconnect", connect.getTitle());
    }

    @Test
    public void countsDroppedLinksAndResetsOnTap() {
        // The link is dropped before the screen opens, so the count shows 1; tapping the entry
        // resets it to 0.
        accessory.dropLink();
        waitFor(() -> !link.isConnected());
        DebugPreferences d = open();
        Preference count = d.findPreference("debugDisconnectionsCount");
        assertEquals("1 (tap to reset)", count.getSummary());

        click(d, "Disconnections");
        assertEquals("0 (tap to reset)", count.getSummary());
    }

    @Test
    public void entriesSendTheirCommands() {
        DebugPreferences d = open();
        click(d, "Request debug log");
        // Each entry sends one frame: 0xd1 with {1}, 0xe2 with {1} or {2} for the two revision
        // entries, and 0x80 for the reboot.
        assertArrayEquals(new byte[] {1}, accessory.awaitFrame(0xd1).payload);
        click(d, "Zero accessory app revision");
        assertArrayEquals(new byte[] {1}, accessory.awaitFrame(0xe2).payload);
        click(d, "Zero accessory font revision");
        assertArrayEquals(new byte[] {2}, accessory.awaitFrame(0xe2).payload);
        click(d, "FOTA reboot");
        accessory.awaitFrame(0x80);
    }

    /** Sends a debug-log response 0xd2: the title's length byte, the title, then the log. */
    private void sendDump(byte[] title, byte[] log) {
        // For a title "ab" and a log {7} the payload is {2, 'a', 'b', 7}.
        byte[] payload = new byte[1 + title.length + log.length];
        // The cast keeps the low 8 bits, so a length of 150 is sent as -106 and must be read back
        // as unsigned.
        payload[0] = (byte) title.length;
        System.arraycopy(title, 0, payload, 1, title.length);
        System.arraycopy(log, 0, payload, 1 + title.length, log.length);
        accessory.send(0xd2, payload);
    }

    @Test
    public void debugLogIsStoredMailedAndDeleted() throws Exception {
        byte[] log = {9, 9, 9, 9, 9, 2, 0, 0, 0, 0};
        sendDump("buf len<0".getBytes(StandardCharsets.US_ASCII), log);
        waitFor(() -> logs().length == 1);

        File file = logs()[0];
        // Spaces and '<' in the title become underscores in the file name ("buf len<0" gives
        // "buf_len_0"), and the accessory version closes the name before ".bin".
        assertTrue(file.getName(), file.getName().matches("log-[0-9_-]+-buf_len_0-1\\.0\\.0\\.0\\.1\\.bin"));
        byte[] content = Files.readAllBytes(file.toPath());
        List<String> lines = Arrays.asList(new String(content, StandardCharsets.ISO_8859_1).split("\n"));
        assertEquals(List.of("buf len<0", "1.0.0", "1.0.0.0.1"), lines.subList(0, 3));
        assertEquals("-----------------------------------", lines.get(6));
        assertArrayEquals(log, Arrays.copyOfRange(content, content.length - log.length, content.length));

        DebugPreferences d = open();
        click(d, "Email all debug logs");
        Intent chooser = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // The chooser wraps an ACTION_SEND_MULTIPLE intent whose streams are the file URIs of the
        // stored logs.
        assertEquals(List.of(Uri.fromFile(file)), send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        click(d, "Delete all debug logs");
        // Deleting must empty the folder, so the next dump can again be counted as the only file.
        assertEquals(0, logs().length);

        // The title's length byte is unsigned: a title of 150 characters is stored too.
        byte[] longTitle = new byte[150];
        Arrays.fill(longTitle, (byte) 'a');
        // 150 does not fit a signed byte, so this dump is stored only if the length byte is read
        // as unsigned.
        sendDump(longTitle, log);
        waitFor(() -> logs().length == 1);
    }

    @Test
    public void withoutALogFolderNoLogsAreMailedOrDeleted() throws Exception {
        File notAFolder = File.createTempFile("storage", null); // the log folder can't be made in it
        ShadowEnvironment.setExternalStorageDirectory(notAFolder.toPath());
        DebugPreferences d = open();
        // With no log folder, mailing must still open the chooser with an empty stream list, and
        // deleting must finish without throwing.
        click(d, "Email all debug logs");
        Intent send = shadowOf(d).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(List.of(), send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        click(d, "Delete all debug logs");
    }
}
