/*
 * Carries one preference as an id and a value, sent as the two payload bytes [id, value] rebuilt
 * by getData on each call, or parsed from a received message's payload.
 */
package com.sonyericsson.j2.commands;

public class SimplePreferenceCommand extends PreferenceCommand {

    private int mValue;

    public SimplePreferenceCommand(int preference, int value) {
        super(preference);
        mValue = value;
    }

    public SimplePreferenceCommand(byte[] byteBuffer) {
        // Reads payload bytes 3 and 4; both are sign-extended, so a raw 0xFF value yields -1.
        super(byteBuffer[DATA_START_INDEX]);
        mValue = byteBuffer[DATA_START_INDEX + 1];
    }

    @Override
    public byte[] getData() {
        return new byte[] {(byte)getPreferenceId(), (byte)mValue};
    }

    public int getValue() {
        return mValue;
    }

    public SimplePreferenceCommand(int preferenceId, boolean value) {
        // true is stored as 1 and false as 0.
        this(preferenceId, value ? 1 : 0);
    }

    @Override
    public String toString() {
        return toString("PREFERENCE=%d VALUE=%s", getPreferenceId(), getValue());
    }

}
