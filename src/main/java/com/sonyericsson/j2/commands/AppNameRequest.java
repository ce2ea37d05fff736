/*
 * Parses the accessory's request for one app's name.
 */
package com.sonyericsson.j2.commands;

/** Payload: [app index][1 = name as image, else text]. */
public class AppNameRequest extends Command {
    private final int appIndex;
    private final boolean textImageRequested;

    public AppNameRequest(byte[] frame) {
        super(COMMAND_APP_NAME_REQ);
        // & 0xff reads the index unsigned, so byte 0xC8 gives 200, not -56.
        appIndex = frame[DATA_START_INDEX] & 0xff;
        // Only the exact value 1 asks for an image. 0, 2 or any other byte means text.
        textImageRequested = frame[DATA_START_INDEX + 1] == 1;
    }

    public int getAppIndex() {
        return appIndex;
    }

    public boolean isTextImageRequested() {
        return textImageRequested;
    }

    @Override
    public String toString() {
        return toString("APPINDEX=%d IMAGE=%b", appIndex, textImageRequested);
    }
}
