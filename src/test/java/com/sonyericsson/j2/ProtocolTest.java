/*
 * Tests the frame format of Protocol in both directions. Incoming bytes are fed through readFrom
 * from a stream that hands out at most 2 bytes per read. Each parsed frame is posted to the
 * Handler with its id as what and the parsed object as obj; the test handler collects both lists
 * after the main looper is idled. Outgoing commands are written and their bytes compared whole.
 */
package com.sonyericsson.j2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.sonyericsson.j2.commands.*;
import com.sonyericsson.j2.commands.ConnectionModePreferenceCommand.ConnectionMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

    /**
     * ids and objs fill in step, so index i of each list belongs to the same frame.
     */
    private final List<Integer> ids = new ArrayList<>();
    private final List<Object> objs = new ArrayList<>();
    private final Protocol protocol = new Protocol();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            ids.add(msg.what);
            objs.add(msg.obj);
        }
    };

    /**
     * A frame is one id byte, a two-byte big-endian payload length, then the payload. Two payload
     * bytes give the header {id, 0, 2}.
     */
    private static byte[] frame(int id, int... payload) {
        byte[] f = new byte[3 + payload.length];
        f[0] = (byte) id;
        f[1] = (byte) (payload.length >> 8);
        f[2] = (byte) payload.length;
        for (int i = 0; i < payload.length; i++) {
            f[3 + i] = (byte) payload[i];
        }
        return f;
    }

    /** Hands out at most 2 bytes per read, so frames arrive split. */
    private void feed(byte[]... frames) throws IOException {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (byte[] f : frames) {
            all.write(f);
        }
        InputStream in = new ByteArrayInputStream(all.toByteArray()) {
            @Override
            public synchronized int read(byte[] b, int off, int len) {
                return super.read(b, off, Math.min(len, 2));
            }
        };
        protocol.readFrom(in);
        // The handler posts to the main looper, so nothing reaches the lists until the looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void splitFramesArePostedByIdWithParsedValues() throws IOException {
        protocol.setHandler(handler);
        // Each value in the 0xe1 payload is a key, a length, then that many characters: 1 with
        // length 3 gives "1.2", 6 gives "3", and 7 gives "0".
        feed(frame(10, 3),
                frame(0xe1, 1, 3, '1', '.', '2', 6, 1, '3', 7, 1, '0'),
                frame(0x70, 3, 2),
                frame(0x70, 9, 5),
                new TextCommand(Command.COMMAND_VERSION_RESPONSE, "1.0.0.0.1").toByteArray(),
                frame(0x84, 0, 0, 1, 0, 1, 0),
                frame(6, AccessoryState.MenuLevel.LanceNotificationLevel.ordinal()),
                frame(0xa0, 7));

        // The text command is posted under id 8, the id of COMMAND_VERSION_RESPONSE. The order of
        // ids matches the order of the frames, even though every frame arrived split.
        assertEquals(List.of(10, 0xe1, 0x70, 0x70, 8, 0x84, 6, 0xa0), ids);
        assertEquals(3, ((ProtocolVersion) objs.get(0)).getProtocolVersion());
        SparseArray<String> versions = ((FirmwareConfigResponse) objs.get(1)).getVersions();
        assertEquals(3, versions.size());
        assertEquals("1.2", versions.get(1));
        assertEquals("3", versions.get(6));
        assertEquals("0", versions.get(7));
        ConnectionModePreferenceCommand mode = (ConnectionModePreferenceCommand) objs.get(2);
        // Payload 3, 2 is read as preference 3, the connection mode, with value 2.
        assertEquals(ConnectionMode.MULTI_POINT_1, mode.getConnectionMode());
        assertEquals(PreferenceCommand.PREFERENCE_CONNECTION_MODE, mode.getPreferenceId());
        // Any other preference id, such as 9, comes back as a SimplePreferenceCommand with its raw
        // value.
        SimplePreferenceCommand ringtone = (SimplePreferenceCommand) objs.get(3);
        assertEquals(9, ringtone.getPreferenceId());
        assertEquals(5, ringtone.getValue());
        assertEquals("1.0.0.0.1", ((VersionResponse) objs.get(4)).getVersion());
        FotaBlockRequest block = (FotaBlockRequest) objs.get(5);
        // The payload 0, 0, 1, 0, 1, 0 gives an offset of 256 and a size of 256.
        assertEquals(256, block.getOffset());
        assertEquals(256, block.getSize());
        assertEquals(AccessoryState.MenuLevel.LanceNotificationLevel,
                ((LevelNotification) objs.get(6)).getUiLevel());
        // An id with no parsed type of its own is still posted, as a plain Command.
        assertEquals(0xa0, ((Command) objs.get(7)).getId());
    }

    @Test
    public void framesWithoutHandlerOrMalformedAreDroppedAndReadingGoesOn() throws IOException {
        // With no handler set, a well-formed frame is read and dropped.
        feed(frame(10, 1));
        assertTrue(ids.isEmpty());

        protocol.setHandler(handler);
        feed(frame(10),                      // no payload
                frame(0xe1, 1, 9, '1'),      // value shorter than its length
                frame(0x70, 3, 9),           // no such connection mode
                frame(0xba, 80, 1));
        // The three bad frames post nothing, yet the battery frame after them is parsed, so one
        // bad frame does not stop the reading.
        assertEquals(List.of(0xba), ids);
        BatteryLevelNotification battery = (BatteryLevelNotification) objs.get(0);
        // Payload 80, 1 gives level 80 and charging.
        assertEquals(80, battery.getBatteryLevel());
        assertTrue(battery.isCharging());
    }

    @Test
    public void outgoingCommandsWriteHeaderAndPayload() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new FotaBlockResponse(new byte[] {1, 2, 3}).writeToStream(out);
        new FotaSizeResponse(0x010203).writeToStream(out);
        new EventTimeResponse("").writeToStream(out);
        new ConnectionModePreferenceRequest().writeToStream(out);
        // Each command is written as id, two-byte length, payload. The size 0x010203 is written as
        // four bytes 0, 1, 2, 3. The event time gives a zero length, and the connection mode
        // request carries the single byte 3.
        assertArrayEquals(new byte[] {(byte) 0x85, 0, 3, 1, 2, 3, (byte) 0x83, 0, 4, 0, 1, 2, 3,
                80, 0, 0, 0x71, 0, 1, 3}, out.toByteArray());
    }
}
