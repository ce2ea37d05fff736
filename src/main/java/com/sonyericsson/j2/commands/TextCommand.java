/*
 * Sizes the payload from text.length() before setDataText fills it, for whatever command id the
 * caller passes.
 */
package com.sonyericsson.j2.commands;

/** Text payload, one byte per char; "" gives a header-only frame. */
public class TextCommand extends Command {
    public TextCommand(int id, String text) {
        super(id, text.length());
        setDataText(text);
    }
}
