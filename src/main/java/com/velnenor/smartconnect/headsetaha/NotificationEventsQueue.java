/*
 * Holds the events forwarded by the event observer in arrival order and answers the headset's
 * requests about the newest one. add appends an event and sends the new count. The three send
 * methods read the last entry and reply with a TextCommand carrying the matching response id.
 * clearEvents empties the list without telling the headset.
 */
package com.velnenor.smartconnect.headsetaha;

import com.sonyericsson.j2.commands.Command;
import com.sonyericsson.j2.commands.NotificationEvent;
import com.sonyericsson.j2.commands.TextCommand;
import com.sonyericsson.j2.connection.ConnectionController;
import com.sonyericsson.j2.content.AhaEvent;

import java.util.LinkedList;

/**
 * New events announced to the headset; answers its requests about the latest one.
 */
public class NotificationEventsQueue {

    private final ConnectionController connController;
    /**
     * Oldest first. Only clearEvents removes entries, so the list grows with every added event
     * until then.
     */
    private final LinkedList<AhaEvent> events = new LinkedList<AhaEvent>();

    public NotificationEventsQueue(ConnectionController connController,
            HeadsetStoredAhaSettings ahaSettings) {
        this.connController = connController;
    }

    /**
     * Queues the event and tells the headset the number of unread events.
     */
    public void add(AhaEvent event) {
        events.add(event);
        // The count is the size after adding; for example, the third event since the last clear
        // sends 3.
        connController.sendCommand(new NotificationEvent(events.size()));
    }

    /**
     * @return the latest event, or null if there is none
     */
    public AhaEvent getLatestEvent() {
        // peekLast returns null on an empty list instead of throwing.
        return events.peekLast();
    }

    public void sendLatestEventText() {
        AhaEvent e = getLatestEvent();
        send(Command.COMMAND_NOTIFICATION_LATEST_EVENT_TEXT_RSP, e == null ? null : e.getMessage());
    }

    public void sendLatestEventDisplayName() {
        AhaEvent e = getLatestEvent();
        send(Command.COMMAND_NOTIFICATION_LATEST_EVENT_DISPLAY_NAME_RSP,
                e == null ? null : e.getDisplayName());
    }

    public void sendLatestEventTime() {
        AhaEvent e = getLatestEvent();
        send(Command.COMMAND_NOTIFICATION_LATEST_EVENT_TIME_RSP,
                e == null ? null : e.getFormattedPublishedTime());
    }

    public void clearEvents() {
        // No command is sent, so the count on the headset stays at its last value until the next
        // add, which then sends 1.
        events.clear();
    }

    /**
     * Every request gets an answer; a missing text is sent empty.
     */
    private void send(int id, String text) {
        connController.sendCommand(new TextCommand(id, text == null ? "" : text));
    }
}
