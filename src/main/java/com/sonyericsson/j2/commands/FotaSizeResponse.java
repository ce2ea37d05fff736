/*
 * Sends a firmware size as a 4-byte big-endian int, so 1024 becomes 00 00 04 00. toString reads it
 * back.
 */
package com.sonyericsson.j2.commands;

import java.nio.ByteBuffer;

public class FotaSizeResponse extends Command {
    public FotaSizeResponse(int size) {
        super(COMMAND_FOTA_SIZE_RSP, 4);
        ByteBuffer.wrap(data).putInt(size);
    }

    @Override
    public String toString() {
        return toString("SIZE=%d", ByteBuffer.wrap(data).getInt());
    }
}
