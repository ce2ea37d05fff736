/*
 * Command carrying only the COMMAND_OPEN_APP_START_REQ id; this class adds no payload.
 */
package com.sonyericsson.j2.commands;

public class OpenAppStartRequest extends Command {
    public OpenAppStartRequest() {
        super(COMMAND_OPEN_APP_START_REQ);
    }
}
