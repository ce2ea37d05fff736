/*
 * Command carrying only the COMMAND_OPEN_APP_STOP id; this class adds no payload.
 */
package com.sonyericsson.j2.commands;

public class OpenAppStop extends Command {
    public OpenAppStop() {
        super(COMMAND_OPEN_APP_STOP);
    }
}
