/*
 * Outgoing request naming one firmware config id in a single byte.
 */
package com.sonyericsson.j2.commands;

public class FirmwareConfigZeroRequest extends Command {
    public FirmwareConfigZeroRequest(int cfgId) {
        super(COMMAND_FW_CONFIG_ZERO_REQUEST, 1);
        data[0] = (byte) (cfgId);
    }
}
