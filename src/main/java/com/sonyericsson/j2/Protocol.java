/*
 * Reads framed commands from the accessory's stream on the calling thread and hands each one to an
 * Android Handler, so the handler's thread does the work. readFrom loops until end of stream.
 * parse picks the command class by the id byte and passes it the whole frame, header included. The
 * handler may be set or replaced from another thread at any time.
 */
package com.sonyericsson.j2;

import android.os.Handler;

import com.sonyericsson.j2.commands.AppNameRequest;
import com.sonyericsson.j2.commands.AppSelect;
import com.sonyericsson.j2.commands.BatteryLevelNotification;
import com.sonyericsson.j2.commands.Command;
import com.sonyericsson.j2.commands.ContactInfoNameRequest;
import com.sonyericsson.j2.commands.DebugLogResponse;
import com.sonyericsson.j2.commands.EventDisplayNameRequest;
import com.sonyericsson.j2.commands.EventTimeRequest;
import com.sonyericsson.j2.commands.FirmwareConfigResponse;
import com.sonyericsson.j2.commands.FotaBlockRequest;
import com.sonyericsson.j2.commands.LevelNotification;
import com.sonyericsson.j2.commands.OpenAppKeyEvent;
import com.sonyericsson.j2.commands.PairedDevicesResponse;
import com.sonyericsson.j2.commands.ProtocolVersion;
import com.sonyericsson.j2.commands.VersionResponse;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Turns the accessory's byte stream (id, 2-byte BE length, payload) into commands and posts each
 * to the handler as msg.what = id, msg.obj = command. Frames arriving before a handler is set are
 * dropped.
 */
public class Protocol {

    /**
     * One id byte plus two length bytes.
     */
    private static final int HEADER_LENGTH = 3;

    /**
     * Volatile, so a handler set from another thread is seen by the reading loop without locking.
     */
    private volatile Handler handler;

    public Protocol() {
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Blocks until the stream ends (returns) or fails (throws). A frame that cannot be parsed is
     * logged and dropped.
     */
    public void readFrom(InputStream in) throws IOException {
        DataInputStream din = new DataInputStream(in);
        int id;
        // read() returns -1 only at end of stream, which ends the loop normally. The length and
        // payload reads throw EOFException instead if the stream ends in the middle of a frame.
        while ((id = din.read()) >= 0) {
            int length = din.readUnsignedShort();
            // The header is rebuilt in front of the payload so parsers see the full frame. For
            // example, id 7 with length 2 gives the 5-byte array {7, 0, 2, p0, p1}.
            byte[] frame = new byte[HEADER_LENGTH + length];
            frame[0] = (byte) id;
            frame[1] = (byte) (length >> 8);
            frame[2] = (byte) length;
            din.readFully(frame, HEADER_LENGTH, length);
            Command command;
            try {
                command = parse(id, frame);
            } catch (RuntimeException e) {
                // A parser that reads past a short payload or meets an out-of-range enum ordinal
                // throws a RuntimeException. The frame has already been fully read, so skipping it
                // keeps the stream aligned on the next frame.
                AhaLog.d(e, "Dropped malformed frame %d.", id);
                continue;
            }
            // Copied to a local so a concurrent setHandler(null) cannot change it between the
            // check and the send.
            Handler h = handler;
            if (h != null) {
                h.obtainMessage(id, command).sendToTarget();
            } else {
                AhaLog.d("No handler, dropped %s.", command);
            }
        }
    }

    private static Command parse(int id, byte[] frame) {
        switch (id) {
            case Command.COMMAND_LEVEL_NOTIFICATION: return new LevelNotification(frame);
            case Command.COMMAND_VERSION_RESPONSE: return new VersionResponse(frame);
            case Command.COMMAND_PROTOCOL_VERSION: return new ProtocolVersion(frame);
            case Command.COMMAND_APP_NAME_REQ: return new AppNameRequest(frame);
            case Command.COMMAND_APP_SELECT: return new AppSelect(frame);
            case Command.COMMAND_OPEN_APP_KEYEVENT: return new OpenAppKeyEvent(frame);
            case Command.COMMAND_EVENT_TIME_REQ: return new EventTimeRequest(frame);
            case Command.COMMAND_EVENT_DISPLAY_NAME_REQ: return new EventDisplayNameRequest(frame);
            case Command.COMMAND_PREFERENCE: return new PreferenceResponseParser().parse(frame);
            case Command.COMMAND_FOTA_BLOCK_REQ: return new FotaBlockRequest(frame);
            case Command.COMMAND_CONTACT_INFO_NAME_REQ: return new ContactInfoNameRequest(frame);
            case Command.COMMAND_BATTERY_LEVEL_NOTIFICATION: return new BatteryLevelNotification(frame);
            case Command.COMMAND_DEBUG_LOG_RESPONSE: return new DebugLogResponse(frame);
            case Command.COMMAND_FW_CONFIG_RESPONSE: return new FirmwareConfigResponse(frame);
            case Command.COMMAND_PAIRED_DEVICES_RESPONSE: return new PairedDevicesResponse(frame);
            // An unknown id still yields a bare Command carrying only the id, so the handler sees
            // it.
            default: return new Command(id);
        }
    }
}
