/*
 * Extends the base engine with headset features: text-to-speech, media info, and pushing headset
 * preferences to the accessory as preference commands. The constructor hands the shared
 * collaborators to the base engine and keeps the headset-only ones. It then registers four
 * observers. Settings changes and AEA list syncs send single preference commands. Entering or
 * leaving LanceNotificationLevel creates or shuts down the TTS engine, and connecting or
 * disconnecting registers or unregisters the media info receiver. After version verification the
 * full set of preferences is sent before the base handling runs, and close tears down the TTS data
 * receiver.
 */
package com.velnenor.smartconnect.headsetaha;

import android.content.Context;

import com.sonyericsson.j2.AccessoryState;
import com.sonyericsson.j2.AeaListObserver;
import com.sonyericsson.j2.AhaEngine;
import com.sonyericsson.j2.AhaIntentSender;
import com.sonyericsson.j2.AhaSettings;
import com.sonyericsson.j2.ServiceTerminator;
import com.sonyericsson.j2.commands.PreferenceCommand;
import com.sonyericsson.j2.commands.SimplePreferenceCommand;
import com.sonyericsson.j2.commands.TtsChangeEvent;
import com.sonyericsson.j2.config.LwmAhaConfig;
import com.sonyericsson.j2.connection.ConnectionController;
import com.sonyericsson.j2.connection.LocalServerConnection;
import com.sonyericsson.j2.content.Aea;
import com.sonyericsson.j2.content.AeaFactory;
import com.sonyericsson.j2.content.AhaEventObserver;
import com.sonyericsson.j2.content.AhaImageFactory;
import com.sonyericsson.j2.content.ControlLevelAeaStack;
import com.sonyericsson.j2.content.EventProvider;
import com.sonyericsson.j2.content.SourceProvider;
import com.sonyericsson.j2.fota.FotaController;
import com.velnenor.smartconnect.headsetaha.tracinfo.MediaInfoProvider;
import com.velnenor.smartconnect.headsetaha.tts.TtsController;
import com.velnenor.smartconnect.headsetaha.tts.TtsDataInstalledReceiver;

/**
 * Headset engine.
 */
public class HeadsetEngine extends AhaEngine {

    /**
     * Kept only to build the TTS data installed receiver below.
     */
    private final Context mContext;

    /**
     * Shared by the receiver, the level observer, the disconnect handler and getTtsController.
     */
    private final TtsController mTtsController;

    /**
     * The same object as the aeaProvider passed to the base engine, kept with its headset type so
     * getCallLogAea can be called.
     */
    private final HeadsetAeaProvider mHeadsetAeaProvider;

    private final MediaInfoProvider mMediaInfoProvider;

    private final TtsDataInstalledReceiver mTtsDataInstalledReceiver;

    /**
     * The same object as the settings given to the base engine, kept with its headset type so
     * isNewEventsEnabled needs no cast.
     */
    private final HeadsetStoredAhaSettings mHeadsetAhaSettings;

    /**
     * Create a HeadsetEngine.
     *
     * @param context                   context to use.
     * @param accessoryState            accessory state object
     * @param connController            controller for the connection
     * @param ahaSettings               storage for application settings.
     * @param ahaIntentSender           send intent helper
     * @param config                    configuration class
     * @param imageFactory              factory for creating Images for the device
     * @param aeaFactory                factory for creating AEAs
     * @param aeaProvider               provides information about synced apps
     * @param sourceProvider            provides icons for sources
     * @param eventProvider             provides events to an event based application
     * @param fotaController            controller for FOTA
     * @param mediaInfoProvider         provides media info from A2DP
     * @param localServerConnection     connection to localserver
     * @param ttsControler              handles TTS from apps
     * @param ahaEventObserver          listens for AHA Events
     * @param controlAeaStack           keeps track of which AEA that is in control
     * @param terminationRunner         used to stop all other AHA services before killing the current one
     */
    public HeadsetEngine(
            Context context,
            AccessoryState accessoryState,
            ConnectionController connController,
            HeadsetStoredAhaSettings ahaSettings,
            AhaIntentSender ahaIntentSender,
            LwmAhaConfig config,
            AhaImageFactory imageFactory,
            AeaFactory aeaFactory,
            HeadsetAeaProvider aeaProvider,
            SourceProvider sourceProvider,
            EventProvider eventProvider,
            FotaController fotaController,
            MediaInfoProvider mediaInfoProvider,
            LocalServerConnection localServerConnection,
            TtsController ttsControler,
            AhaEventObserver ahaEventObserver,
            ControlLevelAeaStack controlAeaStack,
            ServiceTerminator terminationRunner) {

        // mediaInfoProvider and ttsController are not passed to the base engine; only this class
        // holds them.
        super(
                context,
                accessoryState,
                connController,
                ahaSettings,
                ahaIntentSender,
                config,
                imageFactory,
                aeaFactory,
                aeaProvider,
                sourceProvider,
                eventProvider,
                fotaController,
                localServerConnection,
                ahaEventObserver,
                controlAeaStack,
                terminationRunner);

        mHeadsetAeaProvider = aeaProvider;
        mMediaInfoProvider = mediaInfoProvider;
        mTtsController = ttsControler;
        mContext = context;
        // Created unregistered; registration happens only through
        // registerTtsDataInstalledReceiver.
        mTtsDataInstalledReceiver = new TtsDataInstalledReceiver(mContext, mTtsController);
        mHeadsetAhaSettings = ahaSettings;

        // Each setting the accessory cares about is forwarded at once as one command carrying its
        // new value; the remaining callbacks are deliberate no-ops.
        ahaSettings.addObserver(new AhaSettings.AhaSettingsObserver() {
            @Override
            public void onWidgetEnabledDisabled(String appName) {
                //do nothing
            }

            @Override
            public void onAeaEnabledDisabled(String appName) {
                // Enabling or disabling an AEA can change the call log flag, so all three menu
                // flags are resent.
                sendMenuPreferences();
            }

            @Override
            public void onCallNotificationChanged() {
                //do nothing
            }

            @Override
            public void onHideNameChanged() {
                //do nothing
            }

            @Override
            public void onTtsLanguageChanged() {
                //do nothing
            }

            @Override
            public void onShowAeaInNewEventFlowChanged(String appName) {
                //do nothing
            }

            @Override
            public void onTtsEnabledChanged() {
                // Carries the new TTS enabled flag, the same command sent during version
                // verification.
                connController.sendCommand(new TtsChangeEvent(ahaSettings.isTtsEnabled()));
            }

            @Override
            public void onWbsChanged() {
                // These preference ids match those sent in onVersionCompatibilityVerified().
                connController.sendCommand(new SimplePreferenceCommand(PreferenceCommand.PREFERENCE_WBS, ahaSettings.isWbsEnabled()));
            }

            @Override
            public void onVibrationChanged() {
                connController.sendCommand(new SimplePreferenceCommand(PreferenceCommand.PREFERENCE_VIBRATION, ahaSettings.isVibrationEnabled()));
            }

            @Override
            public void onRingtoneChanged() {
                // Unlike the other preferences, this sends the ringtone volume index rather than a
                // boolean.
                connController.sendCommand(new SimplePreferenceCommand(PreferenceCommand.PREFERENCE_RINGTONE_WO_ALERT, ahaSettings.getRingtoneVolumeIndex()));
            }

            @Override
            public void onCallHandlingEnabledChanged() {
                connController.sendCommand(new SimplePreferenceCommand(PreferenceCommand.PREFERENCE_CALLHANDLING_ENABLED, ahaSettings.isCallhandlingEnabled()));
            }
        });

        // The app list flag is only refreshed here after a sync, not on each add or remove.
        aeaProvider.addListener(new AeaListObserver() {

            @Override
            public void onAeaRemoved(final Aea aea) {
                //do nothing
            }

            @Override
            public void onAeaListSynced() {
                // The flag is the negation of emptiness: an empty list sends false so the
                // accessory hides the app list.
                connController.sendCommand(new SimplePreferenceCommand(
                        PreferenceCommand.PREFERENCE_SHOW_APP_LIST, !aeaProvider.isAppListEmpty()));
            }

            @Override
            public void onAeaAdded(final Aea aea) {
                //do nothing
            }
        });

        // TTS work is tied to the notification level, and only while TTS is enabled in settings.
        accessoryState.addObserver(new AccessoryState.AccessoryStateObserver() {
            @Override
            public void onLevelChanged(AccessoryState.MenuLevel previousLevel, AccessoryState.MenuLevel currentLevel) {
                // The leaving branch is checked first. A change from LanceNotificationLevel to any
                // other level shuts TTS down, and a change into it from another level creates the
                // engine.
                if (previousLevel == AccessoryState.MenuLevel.LanceNotificationLevel) {
                    if (getAhaSettings().isTtsEnabled()) {
                        mTtsController.shutdown();
                    }
                } else if (currentLevel == AccessoryState.MenuLevel.LanceNotificationLevel) {
                    if (getAhaSettings().isTtsEnabled()) {
                        // getTtsController returns mTtsController, so both branches act on the
                        // same controller.
                        getTtsController().createEngine();
                    }
                }
            }

            @Override
            @SuppressWarnings({ "PMD.NPathComplexity", "PMD.UncommentedEmptyMethod" })
            public void onBaseLevelChanged(AccessoryState.MenuLevel previousBaseLevel,
                    AccessoryState.MenuLevel currentBaseLevel) {
            }
        });

        // Media info is received only while connected: the receiver is registered on connect and
        // unregistered on disconnect.
        getConnectionController().addConnectionObserver(new ConnectionController.AhaConnectionObserver() {

            @Override
            public void onDisconnected() {
                mMediaInfoProvider.unregisterReceiver();
                // Resets the A2DP source flag so a later connection does not start with a stale
                // value.
                mTtsController.setIsA2dpSource(false);
                // Stores the moment of disconnection in the settings as the last connected time.
                ahaSettings.setLastConnectedTimeStamp(System.currentTimeMillis());
            }

            @Override
            public void onConnected() {
                mMediaInfoProvider.registerReceiver();
            }
        });
    }

    /**
     * Returns the TtsController.
     *
     * @return the TtsController.
     */
    public TtsController getTtsController() {
        return mTtsController;
    }

    @Override
    public void close() {
        // The base engine is closed first, then the TTS receiver is unregistered if it was
        // registered.
        super.close();
        // The isRegistered check keeps close from unregistering a receiver that
        // registerTtsDataInstalledReceiver never registered.
        if (mTtsDataInstalledReceiver.isRegistered()) {
            mTtsDataInstalledReceiver.unregister();
        }
    }

    /**
     * Registers a receiver for Tts Data Installed from the device.
     */
    public void registerTtsDataInstalledReceiver() {
        // Guarded so repeated calls register the receiver only once.
        if (!mTtsDataInstalledReceiver.isRegistered()) {
            mTtsDataInstalledReceiver.register();
        }
    }

    @Override
    public void onVersionCompatibilityVerified() {
        // Sends the current value of every headset preference once versions are verified.
        // Afterwards the settings observer sends only the single values that change.
        getCommandSender().sendCommand(new SimplePreferenceCommand(PreferenceCommand.PREFERENCE_CALL_NOTIFICATION, getAhaSettings().isCallNotificationEnabled()));
        sendMenuPreferences();
        getCommandSender().sendCommand(new TtsChangeEvent(getAhaSettings().isTtsEnabled()));
        getCommandSender().sendCommand(new SimplePreferenceCommand(PreferenceCommand.PREFERENCE_WBS, getAhaSettings().isWbsEnabled()));
        // The casts expect getAhaSettings to return the HeadsetStoredAhaSettings passed to the
        // constructor.
        getCommandSender().sendCommand(new SimplePreferenceCommand(PreferenceCommand.PREFERENCE_VIBRATION, ((HeadsetStoredAhaSettings) getAhaSettings()).isVibrationEnabled()));
        getCommandSender().sendCommand(new SimplePreferenceCommand(PreferenceCommand.PREFERENCE_RINGTONE_WO_ALERT, ((HeadsetStoredAhaSettings) getAhaSettings()).getRingtoneVolumeIndex()));
        getCommandSender().sendCommand(new SimplePreferenceCommand(PreferenceCommand.PREFERENCE_CALLHANDLING_ENABLED, ((HeadsetStoredAhaSettings) getAhaSettings()).isCallhandlingEnabled()));
        // The base handling runs only after all headset preferences have been queued.
        super.onVersionCompatibilityVerified();
    }

    /**
     * Sends the three menu visibility flags. It is called after version verification and whenever
     * an AEA is enabled or disabled.
     */
    protected void sendMenuPreferences() {
        getCommandSender().sendCommand(new SimplePreferenceCommand(
                PreferenceCommand.PREFERENCE_SHOW_NEW_EVENTS, mHeadsetAhaSettings.isNewEventsEnabled()));
        // Computes the same value that onAeaListSynced sends, so both paths agree.
        getCommandSender().sendCommand(new SimplePreferenceCommand(PreferenceCommand.PREFERENCE_SHOW_APP_LIST, ! getAeaProvider().isAppListEmpty()));
        // The call log entry is shown only when the call log AEA's package is enabled in settings.
        getCommandSender().sendCommand(new SimplePreferenceCommand(PreferenceCommand.PREFERENCE_SHOW_CALL_LOG, getAhaSettings()
                .isAeaEnabled(mHeadsetAeaProvider.getCallLogAea().getPackageName())));
    }

}
