/*
 * Outgoing preference request whose one payload byte names the connection mode preference.
 */
package com.sonyericsson.j2.commands;

/** Asks for preference 3 (connection mode); the accessory answers with a 0x70 frame. */
public class ConnectionModePreferenceRequest extends Command {
    public ConnectionModePreferenceRequest() {
        super(COMMAND_PREFERENCE_REQ, 1);
        data[0] = PreferenceCommand.PREFERENCE_CONNECTION_MODE;
    }
}
