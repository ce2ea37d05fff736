/*
 * Outgoing command carrying the first event index in one byte, low 8 bits only.
 */
package com.sonyericsson.j2.commands;

public class EventLevelStart extends Command {
    public EventLevelStart(int firstIndex) {
        super(COMMAND_EVENT_LEVEL_START, 1);
        data[0] = (byte) (firstIndex);
    }
}
