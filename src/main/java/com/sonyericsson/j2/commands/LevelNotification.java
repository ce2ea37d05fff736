/*
 * Parses the accessory's report of which menu level it is showing.
 */
package com.sonyericsson.j2.commands;

import com.sonyericsson.j2.AccessoryState.MenuLevel;

/** Payload: [MenuLevel ordinal]. */
public class LevelNotification extends Command {
    private final MenuLevel uiLevel;

    public LevelNotification(byte[] frame) {
        super(COMMAND_LEVEL_NOTIFICATION);
        // The byte is a MenuLevel ordinal. A negative byte or one past the enum's length throws,
        // and reordering MenuLevel changes what each byte means.
        uiLevel = MenuLevel.values()[frame[DATA_START_INDEX]];
    }

    public MenuLevel getUiLevel() {
        return uiLevel;
    }

    @Override
    public String toString() {
        return toString("LEVEL=%s", uiLevel);
    }
}
