/*
 * Parses the accessory's firmware config reply into a map from key to string value.
 */
package com.sonyericsson.j2.commands;

import android.util.SparseArray;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/** Payload: repeated [key][len][ascii value]; keys 1 = app version, 6 = protocol version, 7 = firmware mode. */
public class FirmwareConfigResponse extends Command {
    private final SparseArray<String> versions = new SparseArray<String>();

    public FirmwareConfigResponse(byte[] frame) {
        super(COMMAND_FW_CONFIG_RESPONSE);
        ByteBuffer bb = getByteBuffer(frame, true);
        // Reads a key byte, a length byte, then that many bytes. For example, 06 03 '1' '.' '2'
        // stores key 6 as "1.2". A length past the end throws BufferUnderflowException, and a
        // repeated key keeps its last value.
        while (bb.hasRemaining()) {
            int key = bb.get() & 0xff;
            byte[] value = new byte[bb.get() & 0xff];
            bb.get(value);
            versions.put(key, new String(value, StandardCharsets.ISO_8859_1));
        }
    }

    public SparseArray<String> getVersions() {
        return versions;
    }

    @Override
    public String toString() {
        return toString("VERSIONS=%s", versions);
    }
}
