package com.sonyericsson.j2;

import com.sonyericsson.j2.commands.Command;

/**
 * The CommandSender interface
 *
 */
public interface AhaCommandSender {
    /**
     * Sends a command to the accessory.
     *
     * @param command The command to be sent.
     */
    public void sendCommand(Command command);
}
