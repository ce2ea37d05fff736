/*
 * Parses the accessory's request for a contact name by phone number.
 */
package com.sonyericsson.j2.commands;

import java.nio.charset.StandardCharsets;

/** Payload: the phone number in ascii. */
public class ContactInfoNameRequest extends Command {
    private final String phoneNumber;

    public ContactInfoNameRequest(byte[] frame) {
        super(COMMAND_CONTACT_INFO_NAME_REQ);
        // Each byte from DATA_START_INDEX to the end becomes one char, so no byte fails to decode.
        // An empty payload gives "".
        phoneNumber = new String(frame, DATA_START_INDEX, frame.length - DATA_START_INDEX, StandardCharsets.ISO_8859_1);
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
