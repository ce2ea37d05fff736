/*
 * Builds and holds the host application's long-lived components and wires them together in its
 * constructor. A connection observer keeps the accessory state and LWM's connected flag in step
 * with the link. The control stack is attached to the connection, the extensions are synced and
 * event observation starts. Other parts reach the components through getters. close() undoes these
 * registrations and must be called once the engine is no longer used.
 */
package com.sonyericsson.j2;

import android.content.Context;

import com.sonyericsson.j2.config.LwmAhaConfig;
import com.sonyericsson.j2.connection.ConnectionController;
import com.sonyericsson.j2.connection.LocalServerConnection;
import com.sonyericsson.j2.content.AeaFactory;
import com.sonyericsson.j2.content.AeaProvider;
import com.sonyericsson.j2.content.AhaEventObserver;
import com.sonyericsson.j2.content.AhaImageFactory;
import com.sonyericsson.j2.content.ControlLevelAeaStack;
import com.sonyericsson.j2.content.EventProvider;
import com.sonyericsson.j2.content.SourceProvider;
import com.sonyericsson.j2.fota.FotaController;
import com.sonyericsson.j2.lwm.LwmAhaRegistratorImpl;

/**
 * The hub owning the components of the host application: connection, accessory state, settings,
 * extensions (Aeas), events and FOTA.
 */
public class AhaEngine implements CommandHandler.VersionCompatibilityObserver {

    private final Context context;
    private final AccessoryState accessoryState;
    private final ConnectionController connController;
    private final StoredAhaSettings ahaSettings;
    private final LwmAhaConfig config;
    private final AeaProvider aeaProvider;
    private final FotaController fotaController;
    private final AhaEventObserver ahaEventObserver;
    private final ControlLevelAeaStack controlAeaStack;

    public AhaEngine(Context context, AccessoryState accessoryState,
            ConnectionController connController, StoredAhaSettings ahaSettings,
            AhaIntentSender ahaIntentSender, LwmAhaConfig config, AhaImageFactory imageFactory,
            AeaFactory aeaFactory, AeaProvider aeaProvider, SourceProvider sourceProvider,
            EventProvider eventProvider, FotaController fotaController,
            LocalServerConnection localServerConnection, AhaEventObserver ahaEventObserver,
            ControlLevelAeaStack controlAeaStack, ServiceTerminator terminationRunner) {
        this.context = context;
        this.accessoryState = accessoryState;
        this.connController = connController;
        this.ahaSettings = ahaSettings;
        this.config = config;
        this.aeaProvider = aeaProvider;
        this.fotaController = fotaController;
        this.ahaEventObserver = ahaEventObserver;
        this.controlAeaStack = controlAeaStack;

        // Added first, so every later observer (the service's notification) sees the new state.
        connController.addConnectionObserver(new ConnectionController.AhaConnectionObserver() {
            @Override
            public void onConnected() {
                AhaEngine.this.accessoryState.setConnected(true);
                // The accessory state is set before LWM is told. LWM failures are caught inside
                // setLwmAccessoryConnectionStatus, so they never block or undo the state change.
                setLwmAccessoryConnectionStatus(true);
            }

            @Override
            public void onDisconnected() {
                AhaEngine.this.accessoryState.setConnected(false);
                setLwmAccessoryConnectionStatus(false);
            }
        });
        // The constructor ends by attaching the control stack to the connection, syncing the
        // extension list and starting event observation. close() releases each of these.
        controlAeaStack.attach(context, connController);
        aeaProvider.sync();
        ahaEventObserver.start();
    }

    public AhaSettings getAhaSettings() {
        return ahaSettings;
    }

    public ConnectionController getConnectionController() {
        return connController;
    }

    /** The connection controller sends the commands. */
    public AhaCommandSender getCommandSender() {
        return connController;
    }

    public AeaProvider getAeaProvider() {
        return aeaProvider;
    }

    public AccessoryState getAccessoryState() {
        return accessoryState;
    }

    public FotaController getFotaController() {
        return fotaController;
    }

    /**
     * Tells LWM whether the accessory is connected. A failure is logged, as registration failures
     * are.
     */
    public void setLwmAccessoryConnectionStatus(boolean connected) {
        try {
            // A new registrator is built on every call. Catching Exception means any runtime
            // failure of the registrator or the config lookup is only logged, so callers such as
            // the connection observer never see it.
            new LwmAhaRegistratorImpl(context.getContentResolver()).setAccessoryConnected(
                    config.getHostAppConfig().getAhaPackageName(), connected);
        } catch (Exception ex) {
            AhaLog.d(ex, "Failed reporting the connection state to LWM.");
        }
    }

    @Override
    public void onVersionCompatibilityVerified() {
        // Reached through CommandHandler.VersionCompatibilityObserver. From then on the accessory
        // state counts as synced with the accessory.
        accessoryState.markAsSyncedWithAccessory();
    }

    /**
     * Unregisters the receivers and observers of the engine.
     */
    public void close() {
        // Releases the control stack, the event observer, the extension provider and the settings'
        // preference listener. The connection observer added in the constructor is not removed
        // here.
        controlAeaStack.detach();
        ahaEventObserver.stop();
        aeaProvider.close();
        ahaSettings.close();
    }
}
