package com.velnenor.smartconnect.ryan;

import android.content.Context;

import com.sonyericsson.j2.AccessoryState;
import com.sonyericsson.j2.AhaIntentSender;
import com.sonyericsson.j2.AhaSettings;
import com.sonyericsson.j2.ServiceTerminator;
import com.sonyericsson.j2.connection.BluetoothConnectionController;
import com.sonyericsson.j2.connection.ConnectionController;
import com.sonyericsson.j2.content.ControlLevelAeaStack;
import com.sonyericsson.j2.content.EventProvider;
import com.sonyericsson.j2.fota.FirmwareConfiguration;
import com.sonyericsson.j2.fota.FotaController;
import com.velnenor.smartconnect.headsetaha.CallLogAeaAdaptor;
import com.velnenor.smartconnect.headsetaha.HeadsetAccessoryState;
import com.velnenor.smartconnect.headsetaha.HeadsetAeaProvider;
import com.velnenor.smartconnect.headsetaha.HeadsetCommandHandler;
import com.velnenor.smartconnect.headsetaha.HeadsetEngineFactory;
import com.velnenor.smartconnect.headsetaha.HeadsetImageFactory;
import com.velnenor.smartconnect.headsetaha.NotificationEventsQueue;
import com.velnenor.smartconnect.headsetaha.tracinfo.ContactInfoProvider;
import com.velnenor.smartconnect.headsetaha.tracinfo.MediaInfoProvider;
import com.velnenor.smartconnect.headsetaha.tts.TtsController;
import com.velnenor.smartconnect.ryan.call_log.RyanCallLogAeaAdaptor;

/**
 * Supplies the Ryan command handler, Bluetooth configuration, firmware configuration and call log
 * adaptor to the headset engine built by HeadsetEngineFactory.
 */
public class RyanHeadsetEngineFactory extends HeadsetEngineFactory {

    /**
     * Creates the headset specific command handler.
     * @param connController the connection controller.
     * @param aeaProvider the AEA provider.
     * @param imageFactory the {@link HeadsetImageFactory} instance.
     * @param accessoryState the accessory state.
     * @param ahaSettings the headset AHA settings.
     * @param ahaIntentSender the intent sender.
     * @param ttsController TTS controller
     * @param notificationEventsQueue Notification processing queue
     * @param terminationRunner Service termination runner
     * @return a created {@link HeadsetCommandHandler} instance.
     */
    @Override
    protected HeadsetCommandHandler createHeadsetCommandHandler(
            final ConnectionController connController,
            final HeadsetAeaProvider aeaProvider,
            final HeadsetImageFactory imageFactory,
            final HeadsetAccessoryState accessoryState,
            final AhaSettings ahaSettings,
            final AhaIntentSender ahaIntentSender,
            final ContactInfoProvider contactInfoProvider,
            final MediaInfoProvider mediaInfoProvider,
            final EventProvider eventProvider,
            final FotaController fotaController,
            final TtsController ttsController,
            final ControlLevelAeaStack controlAeaStack,
            final NotificationEventsQueue notificationEventsQueue,
            final ServiceTerminator terminationRunner,
            final Context context) {
        // connController fills the AhaCommandSender slot, so every command the handler sends goes
        // through this connection controller. The context is kept for starting activities, sending
        // broadcasts and taking the wake lock.
        return new RyanCommandHandler(connController, aeaProvider,
                imageFactory, accessoryState, ahaSettings, ahaIntentSender, contactInfoProvider,
                mediaInfoProvider, eventProvider, fotaController, ttsController, controlAeaStack,
                notificationEventsQueue, terminationRunner, context);
    }

    /**
     * @return {@link BluetoothConnectionController.BluetoothConfiguration} instance used for this headset.
     */
    @Override
    protected BluetoothConnectionController.BluetoothConfiguration createHeadsetBtConfig() {
        // A new configuration object is made on each call.
        return new RyanBluetoothConfig();
    }

    /**
     * @return {@link FirmwareConfiguration} used for this headset.
     */
    @Override
    public FirmwareConfiguration createFirmwareConfiguration(
            final Context context, final AccessoryState accessoryState) {
        // Only the Resources are kept; the configuration reads the bundled firmware version string
        // from them when comparing versions.
        return new RyanFirmwareConfiguration(context.getResources(), accessoryState);
    }

    @Override
    protected CallLogAeaAdaptor createCallLogAeaAdaptor(final Context context,
            final HeadsetImageFactory imageFactory) {
        // Replaces the base call log adaptor with the Ryan one, built from the same context and
        // image factory.
        return new RyanCallLogAeaAdaptor(context, imageFactory);
    }

}
