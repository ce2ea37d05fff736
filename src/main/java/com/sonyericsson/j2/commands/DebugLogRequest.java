/*
 * Builds the debug-log request, either header-only or with one flag byte: 1 when freezing, else 0.
 */
package com.sonyericsson.j2.commands;

// Command 0xd1
public class DebugLogRequest extends Command {
    public DebugLogRequest() {
        super(COMMAND_DEBUG_LOG_REQUEST);
    }
    public DebugLogRequest(boolean freeze) {
        super(COMMAND_DEBUG_LOG_REQUEST, 1);
        data[0] = (byte)(freeze ? 1 : 0);
    }
}
