/*
 * Builds a debug screen from debug_preferences and attaches actions to it: a tap-to-reset
 * disconnect counter, a connect/disconnect toggle, a firmware upgrade trigger, items that send
 * fixed commands to the accessory, and items that email or delete stored debug logs. A status loop
 * on the handler refreshes the toggle once a second from the engine's connection controller.
 * onCreate starts the loop and onDestroy stops it by clearing statusUpdateEnabled. The toggle's
 * title, which updateUI writes, is what its click handler reads to choose between reconnect and
 * closeConnection.
 */
package com.sonyericsson.j2.preferences;

import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.sonyericsson.j2.Aha;
import com.sonyericsson.j2.AhaCommandSender;
import com.sonyericsson.j2.AhaEngine;
import com.sonyericsson.j2.R;
import com.sonyericsson.j2.commands.Command;
import com.sonyericsson.j2.commands.DebugLogRequest;
import com.sonyericsson.j2.commands.FirmwareConfigZeroRequest;
import com.sonyericsson.j2.connection.BluetoothConnectionController;
import com.sonyericsson.j2.connection.ConnectionController;
import com.sonyericsson.j2.debug.DebugLogSender;
import com.sonyericsson.j2.debug.DebugLogStorage;

public class DebugPreferences extends AhaPreferenceActivity {


    /**
     * Connect/disconnect toggle; updateUI rewrites its title and summary, and its click handler
     * reads the title back.
     */
    private Preference connectPref;

    /**
     * Gate for the one-second refresh loop; once false, the pending runnable does nothing and does
     * not reschedule, so the loop ends.
     */
    boolean statusUpdateEnabled;

    /** Handler for updating UI and such. */
    private Handler handler = new Handler();

    @Override
    protected void onDestroy() {
        // Stops the refresh loop so no further updateUI calls run against the destroyed activity.
        statusUpdateEnabled = false;
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With false, only defaults that were never set are written, so values the user already
        // changed are kept.
        PreferenceManager.setDefaultValues(this,R.xml.debug_preferences,false);
        addPreferencesFromResource(R.xml.debug_preferences);

        // The cast assumes the engine's controller is the Bluetooth implementation; any other
        // controller throws ClassCastException here.
        final BluetoothConnectionController c  =
                (BluetoothConnectionController)((Aha)getApplicationContext()).getAhaEngine().getConnectionController();

        //
        // Add disconnect count to be dynamically updated.
        //
        final Preference discconnectionCountPref = findPreference("debugDisconnectionsCount");

        // The summary is set only here and after a reset; it is not part of the periodic refresh.
        discconnectionCountPref.setSummary("" + c.getDisconnectCount() + " (tap to reset)");

        discconnectionCountPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            public boolean onPreferenceClick(Preference preference) {
                c.resetDisconnectCount();
                discconnectionCountPref.setSummary("" + c.getDisconnectCount() + " (tap to reset)");

                return true;
            }
        });
        //
        // End of dynamic disconnections count.
        //

        connectPref = findPreference("debugConnect");

        connectPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            public boolean onPreferenceClick(Preference preference) {
                // The title is the toggle's state: updateUI sets it to "Connect" only when neither
                // connected nor connecting, so a tap then reconnects, and otherwise it closes the
                // connection.
                if(connectPref.getTitle().toString().compareTo("Connect") == 0)
                    connect();
                else
                    disconnect();

                return true;
            }
        });

        Preference fotaReboot = findPreference("debugFotaReboot");
        fotaReboot.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            public boolean onPreferenceClick(Preference preference) {
                Aha app = (Aha) getApplicationContext();
                AhaEngine ahaEngine = app.getAhaEngine();
                ahaEngine.getFotaController().startUpgrade();
                return true;
            }
        });

        // Each command item holds a single command instance, created once here, and sends it again
        // on every tap.
        addCommandPreference("Request debug log", new DebugLogRequest(true));

        addRunnablePreference("Email all debug logs", new Runnable() {

            public void run() {
                DebugLogSender logSender = new DebugLogSender(DebugPreferences.this);
                logSender.sendToEmail(new DebugLogStorage(DebugPreferences.this));
            }
        });

        addRunnablePreference("Delete all debug logs", new Runnable() {

            public void run() {
                new DebugLogStorage(DebugPreferences.this).deleteAll();
            }
        });


        addCommandPreference("Zero accessory app revision",
                new FirmwareConfigZeroRequest(1));

        addCommandPreference("Zero accessory font revision",
                new FirmwareConfigZeroRequest(2));

        // Fills in the toggle at once, then starts the loop; the flag must be true before the
        // first scheduled run, or that run would end the loop.
        updateUI();
        statusUpdateEnabled = true;
        scheduleStatusUpdate();
    }

    /**
     * Posting to the handler runs the action after the click callback returns, on the handler's
     * thread rather than inside the listener.
     */
    private void addRunnablePreference(String title, final Runnable runnable) {
        final Preference pref = new Preference(this);
        pref.setTitle(title);

        pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            public boolean onPreferenceClick(Preference preference) {
                handler.post(runnable);
                return true;
            }
        });

        getPreferenceScreen().addPreference(pref);
    }

    /**
     * Each tap fetches the engine's current command sender and passes it the same command object.
     */
    private void addCommandPreference(String title, final Command c) {
        Preference pref = new Preference(this);
        pref.setTitle(title);
        pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            public boolean onPreferenceClick(Preference preference) {
                Aha app = (Aha) getApplication();
                AhaEngine ahaEngine = app.getAhaEngine();
                AhaCommandSender ahaCommandSender = ahaEngine.getCommandSender();
                ahaCommandSender.sendCommand(c);
                return true;
            }
        });

        getPreferenceScreen().addPreference(pref);
    }

    /**
     * Each run refreshes the UI and posts the next run one second later, for as long as
     * statusUpdateEnabled stays true.
     */
    private void scheduleStatusUpdate() {
        handler.postDelayed(new Runnable() {

            public void run() {
                if (statusUpdateEnabled) {
                    updateUI();
                    scheduleStatusUpdate();
                }

            }
        }, 1000);
    }

    /**
     * Connected takes priority over connecting for the summary, and the title flips to
     * "Disconnect" in both of those states.
     */
    protected void updateUI() {
        AhaEngine ahaEngine = ((Aha)getApplication()).getAhaEngine();

        ConnectionController connController = ahaEngine.getConnectionController();
        boolean isConnected = connController.isConnected();
        boolean isConnecting = connController.isConnecting();
        if(isConnected)
            connectPref.setSummary("Connected");
        else if(isConnecting)
            connectPref.setSummary("Connecting...");
        else
            connectPref.setSummary("Disconnected");

        if(!isConnected && !isConnecting)
            connectPref.setTitle("Connect");
        else
            connectPref.setTitle("Disconnect");

    }

    /**
     * Connects by asking the controller to reconnect; the toggle catches up on the next one-second
     * refresh.
     */
    private void connect() {
        AhaEngine ahaEngine = ((Aha)getApplication()).getAhaEngine();
        ConnectionController connControl = ahaEngine.getConnectionController();
        connControl.reconnect();
    }

    /**
     * Closes the link through the shared controller; the status loop reflects the change within a
     * second.
     */
    private void disconnect() {
        AhaEngine ahaEngine = ((Aha)getApplication()).getAhaEngine();
        ConnectionController connControl = ahaEngine.getConnectionController();
        connControl.closeConnection();
    }
}
