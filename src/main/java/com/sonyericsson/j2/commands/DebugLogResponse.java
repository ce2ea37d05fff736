/*
 * Parses a received debug-log response from its raw bytes, header included: it skips the
 * three-byte header, reads a length-prefixed ASCII message, and keeps every remaining byte as the
 * log.
 */
package com.sonyericsson.j2.commands;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

// Command 0xd2
public class DebugLogResponse extends Command {
    private String message;
    private byte[] log;

    public DebugLogResponse(byte[] rawData) {
        super(COMMAND_DEBUG_LOG_RESPONSE);

        // Here length counts the whole raw message including the header, unlike outgoing commands,
        // whose length counts the payload only.
        length = rawData.length;
        ByteBuffer bb = ByteBuffer.wrap(rawData);
        ((Buffer) bb).position(DATA_START_INDEX);

        // One unsigned length byte, then that many message bytes. A length of 0 gives an empty
        // message.
        int msg_size = bb.get() & 0xff;
        byte[] msg_buf = new byte[msg_size];
        if (msg_size > 0) {
            bb.get(msg_buf);
        }

        // Everything after the message becomes the log, which is empty but never null when nothing
        // is left; e.g. payload 2,'O','K',9 gives message "OK" and log {9}.
        int log_size = bb.remaining();
        log = new byte[log_size];
        if (log_size > 0){
            bb.get(log);
        }

        try {
            message = new String(msg_buf, "ASCII");
        } catch (UnsupportedEncodingException e) {
            message = "Unexpected encoding.";
        }
    }

    @Override
    public String toString() {
        return super.toString("MSG=%s LOG_SIZE=%d", message, log.length);
    }

    public String getTitle() {
        return this.message;
    }

    public byte[] getLog() {
        return this.log;
    }

}
