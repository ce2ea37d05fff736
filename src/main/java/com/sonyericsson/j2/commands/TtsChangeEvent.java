/*
 * Encodes the text-to-speech setting as one byte, 1 when enabled and 0 when disabled.
 */
package com.sonyericsson.j2.commands;

public class TtsChangeEvent extends Command {
    public TtsChangeEvent(boolean enabled) {
        super(COMMAND_EVENT_TTS, 1);
        data[0] = (byte) (enabled ? 1 : 0);
    }
}
