/*
 * Parses the connection mode preference frame and copies both payload bytes, preference id and
 * mode, into its data.
 */
package com.sonyericsson.j2.commands;

/** Preference 3: [3][ConnectionMode ordinal]. */
public class ConnectionModePreferenceCommand extends PreferenceCommand {

    /**
     * The ordinals are the wire values, so reordering these constants changes what each byte
     * means.
     */
    public enum ConnectionMode {
        SINGLE_POINT_1, SINGLE_POINT_2, MULTI_POINT_1, MULTI_POINT_2
    }

    private final ConnectionMode connectionMode;

    public ConnectionModePreferenceCommand(byte[] frame) {
        super(frame[DATA_START_INDEX]);
        // Byte 0 maps to SINGLE_POINT_1 and byte 3 to MULTI_POINT_2. Any other value, negative
        // included, throws ArrayIndexOutOfBoundsException.
        connectionMode = ConnectionMode.values()[frame[DATA_START_INDEX + 1]];
        data[0] = frame[DATA_START_INDEX];
        data[1] = frame[DATA_START_INDEX + 1];
    }

    public ConnectionMode getConnectionMode() {
        return connectionMode;
    }

    @Override
    public String toString() {
        return toString("MODE=%s", connectionMode);
    }
}
