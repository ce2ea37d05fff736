/*
 * Event display name reply sent as text through TextCommand.
 */
package com.sonyericsson.j2.commands;

public class EventDisplayNameResponse extends TextCommand {
    public EventDisplayNameResponse(String displayName) {
        super(COMMAND_EVENT_DISPLAY_NAME_RSP, displayName);
    }
}
