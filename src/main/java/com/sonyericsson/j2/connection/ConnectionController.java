/*
 * Abstract base for the transports: it keeps the observer list and a main-thread Handler and
 * declares the connection calls that subclasses implement. notifyConnected and notifyDisconnected
 * each post one task to the main looper, so worker threads return at once and observers never run
 * on them.
 */
package com.sonyericsson.j2.connection;

import android.os.Handler;
import android.os.Looper;

import com.sonyericsson.j2.AhaCommandSender;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The transport to the accessory. Observers hear of connects and disconnects on the main thread,
 * in the order they were added.
 */
public abstract class ConnectionController implements AhaCommandSender {

    public interface AhaConnectionObserver {
        void onConnected();

        void onDisconnected();
    }

    /**
     * A copy-on-write list lets observers be added or removed, even from inside a callback, while
     * a posted loop iterates its own snapshot.
     */
    private final List<AhaConnectionObserver> observers = new CopyOnWriteArrayList<AhaConnectionObserver>();

    /**
     * Bound to the main looper at construction; subclasses also use it to post delayed work.
     */
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void addConnectionObserver(AhaConnectionObserver observer) {
        observers.add(observer);
    }

    public void removeConnectionObserver(AhaConnectionObserver observer) {
        observers.remove(observer);
    }

    protected void notifyConnected() {
        // The list is read when the task runs, not when it is posted, so an observer added in
        // between is still told.
        mainHandler.post(() -> {
            for (AhaConnectionObserver o : observers) {
                o.onConnected();
            }
        });
    }

    protected void notifyDisconnected() {
        mainHandler.post(() -> {
            for (AhaConnectionObserver o : observers) {
                o.onDisconnected();
            }
        });
    }

    public abstract void enableOutgoingConnections();

    public abstract void disableOutgoingConnections();

    public abstract void startAcceptingConnections();

    public abstract void stopAcceptingConnections();

    public abstract void connect(String btAddress);

    public abstract void connectToFirstPairedAccessory();

    public abstract void reconnect();

    public abstract void closeConnection();

    public abstract boolean isConnected();

    public abstract boolean isConnecting();
}
