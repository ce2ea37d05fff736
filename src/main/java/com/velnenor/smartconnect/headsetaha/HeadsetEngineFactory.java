package com.velnenor.smartconnect.headsetaha;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.sonyericsson.j2.AccessoryState;
import com.sonyericsson.j2.AhaEngine;
import com.sonyericsson.j2.AhaEngineFactory;
import com.sonyericsson.j2.AhaIntentSender;
import com.sonyericsson.j2.AhaIntentSenderImpl;
import com.sonyericsson.j2.AhaLog;
import com.sonyericsson.j2.AhaService;
import com.sonyericsson.j2.AhaSettings;
import com.sonyericsson.j2.Protocol;
import com.sonyericsson.j2.ServiceTerminator;
import com.sonyericsson.j2.config.LwmAhaConfig;
import com.sonyericsson.j2.connection.BluetoothConnectionController;
import com.sonyericsson.j2.connection.ConnectionController;
import com.sonyericsson.j2.connection.LocalServerConnection;
import com.sonyericsson.j2.content.AeaFactory;
import com.sonyericsson.j2.content.ControlLevelAeaStack;
import com.sonyericsson.j2.content.EventProvider;
import com.sonyericsson.j2.content.LwmEventProvider;
import com.sonyericsson.j2.content.LwmSourceProvider;
import com.sonyericsson.j2.content.SourceProvider;
import com.sonyericsson.j2.debug.DebugLogObserverImpl;
import com.sonyericsson.j2.fota.FirmwareConfiguration;
import com.sonyericsson.j2.fota.FirmwareFetcher;
import com.sonyericsson.j2.fota.FotaController;
import com.velnenor.smartconnect.headsetaha.tracinfo.ContactInfoProvider;
import com.velnenor.smartconnect.headsetaha.tracinfo.MediaInfoProvider;
import com.velnenor.smartconnect.headsetaha.tts.TtsController;
import com.velnenor.smartconnect.headsetaha.tts.TtsControllerFactory;

/**
 * Factory class for getting the main Engine.
 */
public abstract class HeadsetEngineFactory extends AhaEngineFactory {

    /**
     * Creates the Headset engine.
     * @param c the service's context
     * @param config the service's LwmConfiguration
     * @return an AHA engine
     */
    @Override
    public AhaEngine createAhaEngine(Context c, LwmAhaConfig config) {

        // Built once per engine. The order below follows the dependencies: each object is created
        // before the ones that take it.
        BluetoothConnectionController.BluetoothConfiguration btConfig = createHeadsetBtConfig();

        // The protocol starts without a handler. The command handler is attached to it further
        // down, once that handler exists.
        Protocol protocol = new Protocol();
        ConnectionController connController = createConnectionController(c, btConfig, protocol);
        HeadsetAccessoryState accessoryState = new HeadsetAccessoryState();
        HeadsetImageFactory imageFactory = new HeadsetImageFactory(c);
        // Created before the settings because the settings need the call-log package name.
        CallLogAeaAdaptor callLogAeaAdaptor = createCallLogAeaAdaptor(c, imageFactory);
        HeadsetStoredAhaSettings ahaSettings = new HeadsetStoredAhaSettings(c, callLogAeaAdaptor.getCallLogPackageName());
        // Runs right after the settings load, so every consumer built below reads the migrated
        // launch setting.
        migrateSelectedComponentNameToLaunchSetting(c, ahaSettings);
        AhaIntentSender ahaIntentSender = new AhaIntentSenderImpl(c);
        SourceProvider sourceProvider = new LwmSourceProvider(c.getContentResolver());
        EventProvider eventProvider = new LwmEventProvider(imageFactory, c.getContentResolver(), sourceProvider, ahaSettings);
        AeaFactory aeaFactory = new HeadsetAeaFactory(imageFactory, ahaIntentSender, eventProvider, sourceProvider, ahaSettings.getAppSortSettings());
        HeadsetAeaProvider aeaProvider = new HeadsetAeaProvider(ahaSettings, aeaFactory, c.getContentResolver(), c, config.getHostAppConfig().getAhaPackageName(), callLogAeaAdaptor.getAea());
        FirmwareFetcher firmwareFetcher = new FirmwareFetcher(R.raw.firmware, c);
        FotaController fotaController = new FotaController(c, accessoryState, firmwareFetcher, connController, createFirmwareConfiguration(c, accessoryState));
        // The sensors from the configuration are handed over as an iterator.
        LocalServerConnection localServerConnection = new LocalServerConnection(config.getSensorConfig().getSensors().iterator());
        MediaInfoProvider mediaInfoProvider = new MediaInfoProvider(c, connController);
        TtsController ttsController = new TtsControllerFactory(ahaSettings, c).createTtsController();
        ControlLevelAeaStack controlAeaStack = new ControlLevelAeaStack(ahaSettings);
        // One queue instance is shared by the event observer and the command handler.
        NotificationEventsQueue notificationEventsQueue = new NotificationEventsQueue(connController, ahaSettings);

        HeadsetAhaEventObserver ahaEventObserver = new HeadsetAhaEventObserver(connController, ahaSettings, accessoryState, sourceProvider, eventProvider, notificationEventsQueue);
        ServiceTerminator terminationRunner = new ServiceTerminator(c, AhaService.class);

        HeadsetCommandHandler commandHandler = createHeadsetCommandHandler(
                connController,
                aeaProvider,
                imageFactory,
                accessoryState,
                ahaSettings,
                ahaIntentSender,
                new ContactInfoProvider(c),
                mediaInfoProvider,
                eventProvider,
                fotaController,
                ttsController,
                controlAeaStack,
                notificationEventsQueue,
                terminationRunner,
                c);

        // The handler must be complete, including its observers, before the protocol starts
        // dispatching to it.
        commandHandler.addDebugLogObserver(new DebugLogObserverImpl(c));
        protocol.setHandler(commandHandler);

        AhaEngine engine = new HeadsetEngine(
                c,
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
                mediaInfoProvider,
                localServerConnection,
                ttsController,
                ahaEventObserver,
                controlAeaStack,
                terminationRunner);

        // Makes the engine receive onVersionCompatibilityVerified(), which pushes all preferences
        // to the device.
        commandHandler.addVersionCompatibilityObserver(engine);
        return engine;
    }

    /**
     * Converts an old launch setting that holds only a package name into a flattened
     * "package/class" ComponentName. A value that already parses is left as is. Any exception is
     * logged and swallowed, so engine creation goes on with the stored value unchanged.
     */
    private void migrateSelectedComponentNameToLaunchSetting(final Context c, final HeadsetStoredAhaSettings ahaSettings) {
        try {
            final String componentToLaunchString = ahaSettings.getSelectedComponentNameToLaunch();
            // unflattenFromString returns null when there is no '/', for example
            // "com.example.app". That marks the old format.
            final ComponentName componentToLaunch = ComponentName.unflattenFromString(componentToLaunchString);
            //old format is package name only and thus new format cannot be found, try to migrate data
            if (componentToLaunch == null) {
                if (HeadsetStoredAhaSettings.TV_LAUNCHER_PACKAGE_NAME.equals(componentToLaunchString)) {
                   // This package gets a fixed activity and is not looked up.
                   ahaSettings.setSelectedComponentNameToLaunch(HeadsetStoredAhaSettings.TV_LAUNCHER_COMPONENT_NAME);
                } else {
                    //resolve the launch activity of the package at runtime
                    final Intent launchIntent = c.getPackageManager().getLaunchIntentForPackage(componentToLaunchString);
                    if (launchIntent != null) {
                        ResolveInfo info = c.getPackageManager().resolveActivity(launchIntent, 0);
                        if (info != null) {
                            ComponentName resolvedComponent = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
                            // The short form drops the package prefix from the class name. Package
                            // "com.example.app" with activity "com.example.app.Main" is stored as
                            // "com.example.app/.Main".
                            ahaSettings.setSelectedComponentNameToLaunch(resolvedComponent.flattenToShortString());
                        }
                    }
                }
            }
        } catch (Exception t) {
            AhaLog.d(t, "Error while migrating settings data format");
        }
    }

    /**
     * Creates a CallLogAeaAdapter or some other Aea for the calllog.
     *
     * @param c            the service's context
     * @param imageFactory An imagefactory
     * @return An AEA for calllog
     */
    protected CallLogAeaAdaptor createCallLogAeaAdaptor(Context c, HeadsetImageFactory imageFactory) {
        // Hook for subclasses to supply a different call-log AEA. Its package name also seeds the
        // settings.
        return new CallLogAeaAdaptor(c, imageFactory);
    }

    /**
     * Creates a BtConfiguration for the headset
     *
     * @return the factorys BtConfiguration
     */
    protected abstract BluetoothConnectionController.BluetoothConfiguration createHeadsetBtConfig();

    /**
     * Creates a firmware configuration instance.
     *
     * @param c            the service's context
     * @param accessoryState The accessory state
     * @return the FirmwareConfiguration
     */
    protected abstract FirmwareConfiguration createFirmwareConfiguration(Context c, AccessoryState accessoryState);

    /**
     * Creates a HeadsetCommandHandler for interacting with the device.
     *
     * @param connController          Used for communication with the device
     * @param aeaProvider             Provider of the AEAs
     * @param imageFactory            A factory which creates all the images for the device
     * @param accessoryState          Information about the current state of the AHA, (which AEA is executing, if some Lance notification is being shown, etc)
     * @param ahaSettings             Object containing all persisted settings
     * @param ahaIntentSender         Object which handles the displaying of activities
     * @param contactInfoProvider     Object which is responsible of getting contact information from the caller id
     * @param mediaInfoProvider       Object which handles Bluetooth A2DP info
     * @param eventProvider           The EventProvider
     * @param fotaController          Controller which handles any kind of firmware updates
     * @param ttsControler            Object which handles the TTS from apps
     * @param controlAeaStack         keeps track of which AEA that is in control
     * @param notificationEventsQueue the NotificationEventsQueue
     * @param terminationRunner       used to stop all other AHA services before killing the current one
     * @param c                       the service's context
     * @return the HeadsetCommandHandler
     */
    @SuppressWarnings("PMD.ExcessiveParameterList")
    protected HeadsetCommandHandler createHeadsetCommandHandler(
            ConnectionController connController,
            HeadsetAeaProvider aeaProvider,
            HeadsetImageFactory imageFactory,
            HeadsetAccessoryState accessoryState,
            AhaSettings ahaSettings,
            AhaIntentSender ahaIntentSender,
            ContactInfoProvider contactInfoProvider,
            MediaInfoProvider mediaInfoProvider,
            EventProvider eventProvider,
            FotaController fotaController,
            TtsController ttsControler,
            ControlLevelAeaStack controlAeaStack,
            NotificationEventsQueue notificationEventsQueue,
            ServiceTerminator terminationRunner,
            Context c) {

        // Default handler. Subclasses may override it to supply their own handler type.
        return new HeadsetCommandHandler(
                connController,
                aeaProvider,
                imageFactory,
                accessoryState,
                ahaSettings,
                ahaIntentSender,
                contactInfoProvider,
                mediaInfoProvider,
                eventProvider,
                fotaController,
                ttsControler,
                controlAeaStack,
                notificationEventsQueue,
                terminationRunner);
    }
}
