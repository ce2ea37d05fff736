/*
 * Event time reply. The time string is sent as text through TextCommand.
 */
package com.sonyericsson.j2.commands;

public class EventTimeResponse extends TextCommand {
    public EventTimeResponse(String time) {
        super(COMMAND_EVENT_TIME_RSP, time);
    }
}
