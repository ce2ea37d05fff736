/*
 * Decodes a received key event frame, reading the action from the first payload byte at
 * DATA_START_INDEX and the key code from the byte after it.
 */
package com.sonyericsson.j2.commands;

/** Payload: [action][key code]. */
public class OpenAppKeyEvent extends Command {
    private final int action;
    private final int keyCode;

    public OpenAppKeyEvent(byte[] frame) {
        super(COMMAND_OPEN_APP_KEYEVENT);
        // Masking with 0xff keeps values 128 to 255 positive instead of sign-extending them to
        // negatives.
        action = frame[DATA_START_INDEX] & 0xff;
        keyCode = frame[DATA_START_INDEX + 1] & 0xff;
    }

    public int getAction() {
        return action;
    }

    public int getKeyCode() {
        return keyCode;
    }

    @Override
    public String toString() {
        return toString("ACTION=%d KEY=%d", action, keyCode);
    }
}
