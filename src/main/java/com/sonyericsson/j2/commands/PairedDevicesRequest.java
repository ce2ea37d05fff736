/*
 * Command carrying only the COMMAND_PAIRED_DEVICES_REQUEST id; this class adds no payload.
 */
package com.sonyericsson.j2.commands;

public class PairedDevicesRequest extends Command {
    public PairedDevicesRequest() {
        super(COMMAND_PAIRED_DEVICES_REQUEST);
    }
}
