/*
 * Firmware block reply whose payload is the given array itself, not a copy.
 */
package com.sonyericsson.j2.commands;

public class FotaBlockResponse extends Command {
    public FotaBlockResponse(byte[] block) {
        super(COMMAND_FOTA_BLOCK_RSP);
        length = block.length;
        data = block;
    }
}
