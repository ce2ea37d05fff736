/*
 * Sends the unread count as a single byte, keeping only its low eight bits, so 256 becomes 0.
 */
package com.sonyericsson.j2.commands;

public class NotificationEvent extends Command {
    public NotificationEvent(int unreadCount) {
        super(COMMAND_NOTIFICATION, 1);
        data[0] = (byte) (unreadCount);
    }
}
