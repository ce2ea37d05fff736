/*
 * Runs the inherited call log service with a factory built from this package's controls, and every
 * factory gets the same Handler.
 */
package com.velnenor.smartconnect.ryan.call_log;

import android.os.Handler;

import com.sonyericsson.extras.liveware.extension.call_log.CallLogService;
import com.sonyericsson.extras.liveware.extension.call_log.ControlLogFactory;

/**
 * Call Log service
 */
public class RyanCallLogService extends CallLogService {

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the service.
     */
    private Handler mHandler = new Handler();

    @Override
    protected ControlLogFactory getControlLogFactory() {
        // A new factory is built on each call, but all of them share mHandler.
        return new RyanCallLogControlExtensionFactory(mHandler, this);
    }

}
