/*
 * Parses a paired-devices frame into DevicePairedToAccessory objects by reading the payload
 * sequentially from a ByteBuffer, each length byte deciding how many name bytes follow, with names
 * decoded as ISO-8859-1 so every byte maps to one char.
 */
package com.sonyericsson.j2.commands;

import com.sonyericsson.j2.DevicePairedToAccessory;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/** Payload: [count], then per device [type][connected 0/1][len][name ascii]. */
public class PairedDevicesResponse extends Command {
    private final DevicePairedToAccessory[] pairedDevices;

    public PairedDevicesResponse(byte[] frame) {
        super(COMMAND_PAIRED_DEVICES_RESPONSE);
        ByteBuffer bb = getByteBuffer(frame, true);
        // The count is read unsigned, so a count byte of 0 gives an empty array and at most 255
        // devices fit.
        pairedDevices = new DevicePairedToAccessory[bb.get() & 0xff];
        for (int i = 0; i < pairedDevices.length; i++) {
            int type = bb.get() & 0xff;
            // Any nonzero byte counts as connected, not only 1.
            boolean connected = bb.get() != 0;
            byte[] name = new byte[bb.get() & 0xff];
            // If the frame is shorter than its count and length bytes claim, this read throws
            // BufferUnderflowException.
            bb.get(name);
            pairedDevices[i] = new DevicePairedToAccessory(type, connected, new String(name, StandardCharsets.ISO_8859_1));
        }
    }

    public DevicePairedToAccessory[] getPairedDevices() {
        return pairedDevices;
    }

    @Override
    public String toString() {
        return toString("COUNT=%d", pairedDevices.length);
    }
}
