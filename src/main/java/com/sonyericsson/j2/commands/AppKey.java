/*
 * Builds a header-only message that carries the app key command id.
 */
package com.sonyericsson.j2.commands;

public class AppKey extends Command {

    public AppKey() {
        super(COMMAND_APP_KEY);
    }

}
