/*
 * Command carrying only the COMMAND_VERSION_REQUEST id; this class adds no payload.
 */
package com.sonyericsson.j2.commands;

public class VersionRequest extends Command {
    public VersionRequest() {
        super(COMMAND_VERSION_REQUEST);
    }
}
