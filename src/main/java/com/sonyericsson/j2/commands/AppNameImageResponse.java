/*
 * App name reply whose payload is the given image array itself, not a copy.
 */
package com.sonyericsson.j2.commands;

public class AppNameImageResponse extends Command {
    public AppNameImageResponse(byte[] image) {
        super(COMMAND_APP_NAME_RSP);
        length = image.length;
        data = image;
    }
}
