/*
 * Transport that ignores every connection call and reports neither connected nor connecting, so
 * callers need no separate path; it never calls notifyConnected or notifyDisconnected, so its
 * observers are never told anything.
 */
package com.sonyericsson.j2.connection;

import com.sonyericsson.j2.commands.Command;

/**
 * Used when the device has no Bluetooth: never connects, drops every command.
 */
public class DummyConnectionController extends ConnectionController {

    @Override
    public void enableOutgoingConnections() {
    }

    @Override
    public void disableOutgoingConnections() {
    }

    @Override
    public void startAcceptingConnections() {
    }

    @Override
    public void stopAcceptingConnections() {
    }

    @Override
    public void connect(String btAddress) {
    }

    @Override
    public void connectToFirstPairedAccessory() {
    }

    @Override
    public void reconnect() {
    }

    @Override
    public void closeConnection() {
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public boolean isConnecting() {
        return false;
    }

    /**
     * Commands vanish without the log line BluetoothConnectionController writes when it drops one.
     */
    @Override
    public void sendCommand(Command command) {
    }
}
