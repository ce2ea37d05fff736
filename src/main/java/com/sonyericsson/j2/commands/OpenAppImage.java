/*
 * Wraps PNG bytes as an open-app image command; the payload is the very array passed in, not a
 * copy.
 */
package com.sonyericsson.j2.commands;

public class OpenAppImage extends Command {
    public OpenAppImage(byte[] png) {
        super(COMMAND_OPEN_APP_IMAGE);
        length = png.length;
        data = png;
    }
}
