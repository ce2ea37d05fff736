package com.sonyericsson.j2;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.sonyericsson.j2.config.LwmAhaConfig;
import com.sonyericsson.j2.connection.BluetoothConnectionController;
import com.sonyericsson.j2.connection.ConnectionController;
import com.sonyericsson.j2.connection.DummyConnectionController;

/**
 * Factory for creating the engine to use.
 *
 */
public abstract class AhaEngineFactory {

    /**
     * Creates an AhaEngine.
     *
     * @param context Context for which to create engine object.
     * @param lwmConfig configuration for lwm registration
     * @return Instance of AhaEngine object.
     */
    public abstract AhaEngine createAhaEngine(Context context, final LwmAhaConfig lwmConfig);

    /**
     * Picks the transport for an engine: Bluetooth when the device has an adapter, otherwise a
     * dummy controller; only the Bluetooth controller uses the protocol.
     */
    protected ConnectionController createConnectionController(final Context context,
            final BluetoothConnectionController.BluetoothConfiguration btConfig,
            final Protocol protocol) {
        // getDefaultAdapter returns null on hardware without Bluetooth.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ConnectionController connection;
        // Without a Bluetooth adapter a dummy controller is used.
        if (adapter == null) {
            connection = new DummyConnectionController();
        } else {
            connection = new BluetoothConnectionController(btConfig, adapter, context, protocol);
        }
        return connection;
    }
}
