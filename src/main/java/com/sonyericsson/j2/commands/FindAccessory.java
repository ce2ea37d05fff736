/*
 * Builds the find-accessory command: one payload byte, 1 when on and otherwise 0, or header-only.
 */
package com.sonyericsson.j2.commands;

public class FindAccessory extends Command {

    public FindAccessory(boolean on) {
        super(COMMAND_FIND_ACCESSORY, 1);
        if (on) {
            data[0] = 1;
        }
    }

    public FindAccessory() {
        super(COMMAND_FIND_ACCESSORY);
    }

}
