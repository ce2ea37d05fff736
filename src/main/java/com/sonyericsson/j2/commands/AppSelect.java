/*
 * Accessory command telling which app index was selected. The byte is read unsigned, giving
 * 0..255.
 */
package com.sonyericsson.j2.commands;

public class AppSelect extends Command {
    private final int appIndex;

    public AppSelect(byte[] frame) {
        super(COMMAND_APP_SELECT);
        appIndex = frame[DATA_START_INDEX] & 0xff;
    }

    public int getAppIndex() {
        return appIndex;
    }

    @Override
    public String toString() {
        return toString("APPINDEX=%d", appIndex);
    }
}
