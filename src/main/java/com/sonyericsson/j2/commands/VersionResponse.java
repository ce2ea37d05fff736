/*
 * Decodes every byte after DATA_START_INDEX as ISO-8859-1, so each byte becomes exactly one char
 * and no byte value is rejected.
 */
package com.sonyericsson.j2.commands;

import java.nio.charset.StandardCharsets;

/** Payload: the accessory app version in ascii. */
public class VersionResponse extends Command {
    private final String version;

    public VersionResponse(byte[] frame) {
        super(COMMAND_VERSION_RESPONSE);
        // The length is the rest of the frame, so a frame no longer than its header yields an
        // empty version.
        version = new String(frame, DATA_START_INDEX, frame.length - DATA_START_INDEX, StandardCharsets.ISO_8859_1);
    }

    public String getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return toString("VERSION=%s", version);
    }
}
