/*
 * Parses the accessory's request for one firmware block, given as an offset and a size.
 */
package com.sonyericsson.j2.commands;

import java.nio.ByteBuffer;

/** Payload: [offset int32 BE][size uint16 BE]. */
public class FotaBlockRequest extends Command {
    private final int offset;
    private final int size;

    public FotaBlockRequest(byte[] frame) {
        super(COMMAND_FOTA_BLOCK_REQ);
        ByteBuffer bb = getByteBuffer(frame, true);
        offset = bb.getInt();
        // The size is read unsigned, so 0xFFFF gives 65535. The offset stays signed, so values
        // from 0x80000000 up read as negative.
        size = bb.getShort() & 0xffff;
    }

    public int getOffset() {
        return offset;
    }

    public int getSize() {
        return size;
    }

    @Override
    public String toString() {
        return toString("OFFSET=%d SIZE=%d", offset, size);
    }
}
