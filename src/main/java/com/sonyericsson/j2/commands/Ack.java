/*
 * An acknowledgement command built from its id alone.
 */
package com.sonyericsson.j2.commands;

public class Ack extends Command {
    public Ack() {
        super(COMMAND_ACK);
    }
}
