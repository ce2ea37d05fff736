/*
 * Outgoing firmware reboot command built from its id alone.
 */
package com.sonyericsson.j2.commands;

public class FotaReboot extends Command {
    public FotaReboot() {
        super(COMMAND_FOTA_REBOOT);
    }
}
