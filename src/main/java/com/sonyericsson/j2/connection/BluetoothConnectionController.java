/*
 * Owns at most one RFCOMM link, set up either by a client connect or by the accept loop. Both
 * paths end in runLink, which publishes the socket and output stream under the object lock,
 * notifies observers and hands the input stream to Protocol.readFrom until it returns or fails.
 * The connecting flag and the socket field together keep a second link from starting while one is
 * being made or is open. A link that ends on its own increments the disconnect count and posts a
 * retry to the main handler, unless outgoing connections are disabled.
 */
package com.sonyericsson.j2.connection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.sonyericsson.j2.AhaLog;
import com.sonyericsson.j2.Protocol;
import com.sonyericsson.j2.commands.Command;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Set;
import java.util.UUID;

/**
 * RFCOMM link to the accessory: a client connection to an address and a server socket that
 * accepts the accessory's own connection. Frames read from the link go to the protocol. After a
 * lost link it connects again to the last address while outgoing connections are enabled.
 */
public class BluetoothConnectionController extends ConnectionController {

    /**
     * Supplies the two service UUIDs: startAcceptingConnections advertises the server one, and
     * connectAndRead dials the client one.
     */
    public interface BluetoothConfiguration {
        UUID getAhaServerUUID();

        UUID getAhaClientUUID();
    }

    /**
     * Retries after a failed attempt or a lost link are spaced two seconds apart instead of
     * looping immediately.
     */
    private static final long RECONNECT_DELAY_MS = 2000;

    private final BluetoothConfiguration btConfig;
    private final BluetoothAdapter adapter;
    private final Protocol protocol;
    /**
     * One shared instance, so removeCallbacks cancels exactly what scheduleReconnect posted; a new
     * method reference each time would not match.
     */
    private final Runnable reconnectRunnable = this::reconnect;

    /**
     * These volatile fields are read without the lock by sendCommand, isConnected, isConnecting
     * and the worker threads.
     */
    private volatile boolean outgoingEnabled;
    private volatile boolean connecting;
    private volatile BluetoothSocket socket;
    private volatile OutputStream out;
    /**
     * linkThread, lastAddress, serverSocket and acceptThread are only accessed under the object
     * lock.
     */
    private Thread linkThread;
    private String lastAddress;
    /**
     * Counts links that ended on their own; a link ended by closeConnection is not counted.
     */
    private volatile int disconnectCount;
    private BluetoothServerSocket serverSocket;
    private Thread acceptThread;

    public BluetoothConnectionController(BluetoothConfiguration btConfig, BluetoothAdapter adapter,
            Context context, Protocol protocol) {
        // Nothing starts here: outgoing connections stay off until enableOutgoingConnections, and
        // listening waits for startAcceptingConnections.
        this.btConfig = btConfig;
        this.adapter = adapter;
        this.protocol = protocol;
    }

    @Override
    public void enableOutgoingConnections() {
        outgoingEnabled = true;
    }

    @Override
    public void disableOutgoingConnections() {
        outgoingEnabled = false;
        // Cancels a retry already posted; scheduleReconnect checks the flag, so none is posted
        // afterwards.
        mainHandler.removeCallbacks(reconnectRunnable);
    }

    @Override
    public synchronized void connect(String btAddress) {
        // Stored even when this call returns early, so a later reconnect targets this address.
        lastAddress = btAddress;
        // Only one link at a time: an open socket or an attempt in progress turns this call into a
        // no-op.
        if (!outgoingEnabled || socket != null || connecting) {
            AhaLog.d("Not connecting to %s (enabled %b, connected %b, connecting %b).", btAddress,
                    outgoingEnabled, socket != null, connecting);
            return;
        }
        // Set under the lock before the thread starts, so a second connect or an incoming accept
        // sees the attempt at once.
        connecting = true;
        final BluetoothDevice device = adapter.getRemoteDevice(btAddress);
        // The blocking connect runs off the caller's thread, and that thread then becomes the link
        // thread through runLink.
        new Thread(() -> connectAndRead(device), "aha-connect").start();
    }

    @Override
    public void connectToFirstPairedAccessory() {
        // Takes whichever bonded device the set's iterator yields first; the set has no guaranteed
        // order, so with several paired devices the choice is not fixed.
        Set<BluetoothDevice> bonded = adapter.getBondedDevices();
        // Null and empty both mean there is nothing to connect to.
        if (bonded == null || bonded.isEmpty()) {
            AhaLog.d("No paired device to connect to.");
            return;
        }
        connect(bonded.iterator().next().getAddress());
    }

    @Override
    public synchronized void reconnect() {
        if (lastAddress != null) {
            connect(lastAddress);
        } else {
            connectToFirstPairedAccessory();
        }
    }

    /**
     * Runs on the aha-connect thread; on failure it clears connecting and schedules a retry, and
     * on success runLink clears connecting once the link is published.
     */
    private void connectAndRead(BluetoothDevice device) {
        BluetoothSocket s = null;
        try {
            s = device.createRfcommSocketToServiceRecord(btConfig.getAhaClientUUID());
            s.connect();
        } catch (IOException e) {
            AhaLog.d(e, "Connecting to %s failed.", device.getAddress());
            // close accepts null, which covers createRfcommSocketToServiceRecord throwing before s
            // was set.
            close(s);
            connecting = false;
            scheduleReconnect();
            return;
        }
        if (!outgoingEnabled) { // the service stopped connecting meanwhile
            // No retry is posted on this path, and with outgoing off scheduleReconnect would post
            // none anyway.
            close(s);
            connecting = false;
            return;
        }
        runLink(s);
    }

    /** Runs on the thread that owns the link until the link ends. */
    private void runLink(BluetoothSocket s) {
        try {
            // Clearing connecting and publishing out, socket and linkThread in one locked step
            // means connect and accept, which check socket and connecting under the same lock,
            // never see the link half set up.
            synchronized (this) {
                connecting = false;
                // out is written before socket, so once isConnected returns true sendCommand
                // already finds a stream.
                out = s.getOutputStream();
                socket = s;
                linkThread = Thread.currentThread();
            }
            AhaLog.d("Connected.");
            // notifyConnected only posts to the main thread, so observers may run while frames are
            // already being read.
            notifyConnected();
            // Blocks this thread until the stream ends or throws; a normal return also falls
            // through to the cleanup below.
            protocol.readFrom(s.getInputStream());
        } catch (IOException e) {
            AhaLog.d(e, "Link ended.");
        }
        synchronized (this) {
            // A different value means closeConnection already closed this socket and notified
            // observers, or a newer link replaced it, so this thread must not notify again or post
            // a retry.
            if (socket != s) {
                // closeConnection() ended it.
                return;
            }
            socket = null;
            out = null;
            linkThread = null;
            // Example: two links that drop on their own give getDisconnectCount() 2 until
            // resetDisconnectCount sets it back to 0.
            disconnectCount++;
        }
        // Done after the state is cleared and outside the lock, so a new connect can already
        // proceed.
        close(s);
        notifyDisconnected();
        scheduleReconnect();
    }

    private void scheduleReconnect() {
        if (outgoingEnabled) {
            mainHandler.postDelayed(reconnectRunnable, RECONNECT_DELAY_MS);
        }
    }

    @Override
    public void closeConnection() {
        BluetoothSocket s;
        synchronized (this) {
            // A pending retry is cancelled even when there is no link to close.
            mainHandler.removeCallbacks(reconnectRunnable);
            s = socket;
            if (s == null) {
                return;
            }
            socket = null;
            out = null;
            // Clearing socket before closing it tells runLink, once its read ends, that the
            // cleanup and the disconnect notice here already happened.
            linkThread.interrupt();
            linkThread = null;
        }
        // An attempt still in progress, with connecting true and socket null, is not stopped by
        // this method.
        close(s);
        // No retry is scheduled, so the link stays down until something calls connect or
        // reconnect, or the accessory connects in.
        notifyDisconnected();
    }

    @Override
    public synchronized void startAcceptingConnections() {
        // A second call while already listening does nothing.
        if (serverSocket != null) {
            return;
        }
        try {
            // If listening fails, serverSocket stays null, so a later call tries again.
            serverSocket = adapter.listenUsingRfcommWithServiceRecord("AHA", btConfig.getAhaServerUUID());
        } catch (IOException e) {
            AhaLog.d(e, "Listening failed.");
            return;
        }
        // The accept thread keeps its own reference, unaffected when stopAcceptingConnections
        // later sets the field to null.
        final BluetoothServerSocket server = serverSocket;
        acceptThread = new Thread(() -> accept(server), "aha-accept");
        acceptThread.start();
    }

    /**
     * Loops until accept throws, which stopAcceptingConnections brings about by closing the server
     * socket.
     */
    private void accept(BluetoothServerSocket server) {
        try {
            while (true) {
                final BluetoothSocket s = server.accept();
                synchronized (this) {
                    // An incoming link is refused while one is open or being made, keeping the
                    // single-link rule.
                    if (socket != null || connecting) {
                        close(s);
                        continue;
                    }
                    // Reserves the slot under the lock just as connect does; runLink on the new
                    // thread clears it.
                    connecting = true;
                    // Remembering the remote address makes later reconnects dial the accessory
                    // that connected in.
                    lastAddress = s.getRemoteDevice().getAddress();
                }
                // Each accepted link runs on its own thread, so this loop can go on accepting and
                // refusing extra connections.
                new Thread(() -> runLink(s), "aha-link").start();
            }
        } catch (IOException e) {
            AhaLog.d("Stopped accepting connections.");
        }
    }

    @Override
    public synchronized void stopAcceptingConnections() {
        if (serverSocket == null) {
            return;
        }
        // Closing the server socket ends the accept loop; a link accepted earlier keeps running.
        close(serverSocket);
        acceptThread.interrupt();
        serverSocket = null;
        acceptThread = null;
    }

    @Override
    public boolean isConnected() {
        // True from the moment runLink publishes the socket until the link ends or closeConnection
        // clears it.
        return socket != null;
    }

    @Override
    public boolean isConnecting() {
        // True from when connect or accept reserves the slot until the link is published or the
        // attempt fails.
        return connecting;
    }

    @Override
    public void sendCommand(Command command) {
        // Reads out once into a local, so a concurrent close cannot null it between the check and
        // the write.
        OutputStream o = out;
        if (o == null) {
            // Dropped commands are not queued for a later link.
            AhaLog.d("Not connected, dropped %s.", command);
            return;
        }
        try {
            // Locking on the stream keeps writes from different threads from interleaving inside
            // one frame.
            synchronized (o) {
                command.writeToStream(o);
            }
        } catch (IOException e) {
            // A failed write is only logged; it neither closes the link nor notifies observers.
            AhaLog.d(e, "Sending %s failed.", command);
        }
    }

    public int getDisconnectCount() {
        return disconnectCount;
    }

    public void resetDisconnectCount() {
        disconnectCount = 0;
    }

    private static void close(Closeable c) {
        // Null is accepted, and a failing close is logged and swallowed, so cleanup paths always
        // continue.
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            AhaLog.d(e, "Close failed.");
        }
    }
}
