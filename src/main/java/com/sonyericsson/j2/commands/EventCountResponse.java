/*
 * Reply carrying an event count in one byte, so 300 is sent as 44.
 */
package com.sonyericsson.j2.commands;

public class EventCountResponse extends Command {
    public EventCountResponse(int count) {
        super(COMMAND_EVENT_COUNT_RSP, 1);
        data[0] = (byte) (count);
    }
}
