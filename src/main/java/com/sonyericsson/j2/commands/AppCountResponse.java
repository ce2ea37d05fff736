/*
 * Reply carrying an app count in one byte, so 256 is sent as 0.
 */
package com.sonyericsson.j2.commands;

public class AppCountResponse extends Command {
    public AppCountResponse(int count) {
        super(COMMAND_APP_COUNT_RSP, 1);
        data[0] = (byte) (count);
    }
}
