/*
 * Listens for Bluetooth adapter state broadcasts and drives the application's
 * ConnectionController. On STATE_OFF it disables outgoing connections, stops listening and closes
 * the current link; on STATE_ON it reverses all three and reconnects. It registers itself in its
 * constructor, so unregister has to be called before the service is destroyed.
 */
package com.sonyericsson.j2.connection;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sonyericsson.j2.Aha;
import com.sonyericsson.j2.AhaLog;
import com.sonyericsson.j2.AhaService;

/**
 * Stops connecting while Bluetooth is off and starts again when it comes back on.
 */
public class BluetoothAdapterStateReceiver extends BroadcastReceiver {

    private final AhaService service;

    public BluetoothAdapterStateReceiver(AhaService service) {
        this.service = service;
        service.registerReceiver(this, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    public void unregister() {
        service.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intermediate states such as turning on or turning off, and a missing extra that defaults
        // to ERROR, match neither branch and do nothing.
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        ConnectionController c = ((Aha) service.getApplication()).getAhaEngine().getConnectionController();
        if (state == BluetoothAdapter.STATE_OFF) {
            AhaLog.d("Bluetooth off, stopping connections.");
            // Outgoing is disabled first so that a link thread ending after closeConnection sees
            // it off and posts no reconnect.
            c.disableOutgoingConnections();
            c.stopAcceptingConnections();
            c.closeConnection();
        } else if (state == BluetoothAdapter.STATE_ON) {
            AhaLog.d("Bluetooth on, connecting.");
            // Enabling outgoing must come first, because connect returns without connecting while
            // it is off.
            c.enableOutgoingConnections();
            c.startAcceptingConnections();
            c.reconnect();
        }
    }
}
