/*
 * Outgoing firmware config request built from its id alone.
 */
package com.sonyericsson.j2.commands;

public class FirmwareConfigRequest extends Command {
    public FirmwareConfigRequest() {
        super(COMMAND_FW_CONFIG_REQUEST);
    }
}
