/*
 * App name reply sent as text through TextCommand.
 */
package com.sonyericsson.j2.commands;

public class AppNameTextResponse extends TextCommand {
    public AppNameTextResponse(String name) {
        super(COMMAND_APP_NAME_RSP, name);
    }
}
