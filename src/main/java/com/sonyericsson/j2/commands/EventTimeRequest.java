/*
 * Parses the accessory's request for one event's time. The event index byte is read unsigned,
 * giving 0..255.
 */
package com.sonyericsson.j2.commands;

public class EventTimeRequest extends Command {
    private final int eventIndex;

    public EventTimeRequest(byte[] frame) {
        super(COMMAND_EVENT_TIME_REQ);
        eventIndex = frame[DATA_START_INDEX] & 0xff;
    }

    public int getEventIndex() {
        return eventIndex;
    }

    @Override
    public String toString() {
        return toString("EVENTINDEX=%d", eventIndex);
    }
}
