/*
 * Contact name reply sent as text through TextCommand.
 */
package com.sonyericsson.j2.commands;

public class ContactInfoNameResponse extends TextCommand {
    public ContactInfoNameResponse(String name) {
        super(COMMAND_CONTACT_INFO_NAME_RSP, name);
    }
}
