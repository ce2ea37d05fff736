/*
 * Receives accessory log dumps and passes each title and byte array to a DebugLogStorage built
 * from the given context, which writes them to a file.
 */
package com.sonyericsson.j2.debug;

import android.content.Context;

/**
 * Implementation of observer for logdump
 */
public class DebugLogObserverImpl implements DebugLogObserver {

    private final DebugLogStorage logStorage;

    public DebugLogObserverImpl(Context context) {
        logStorage = new DebugLogStorage(context);
    }

    @Override
    public void onDebugLogReceived(String title, byte[] log) {
        logStorage.store(title, log);
    }
}
