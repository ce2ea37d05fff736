/*
 * Reads a protocol version from the single byte at DATA_START_INDEX, masked to the range 0 to 255.
 */
package com.sonyericsson.j2.commands;

public class ProtocolVersion extends Command {
    private final int protocolVersion;

    public ProtocolVersion(byte[] frame) {
        super(COMMAND_PROTOCOL_VERSION);
        protocolVersion = frame[DATA_START_INDEX] & 0xff;
    }

    public int getProtocolVersion() {
        return protocolVersion;
    }

    @Override
    public String toString() {
        return toString("PROTOCOLVERSION=%d", protocolVersion);
    }
}
