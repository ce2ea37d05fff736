/*
 * Starts a firmware update, sending the firmware id in one byte.
 */
package com.sonyericsson.j2.commands;

public class FotaStart extends Command {
    public FotaStart(int firmwareId) {
        super(COMMAND_FOTA_START, 1);
        data[0] = (byte) (firmwareId);
    }
}
