/*
 * Command carrying only the COMMAND_SYNC_RESPONSE id; this class adds no payload.
 */
package com.sonyericsson.j2.commands;

public class SyncResponse extends Command {
    public SyncResponse() {
        super(COMMAND_SYNC_RESPONSE);
    }
}
