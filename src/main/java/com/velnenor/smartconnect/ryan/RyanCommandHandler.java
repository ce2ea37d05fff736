/*
 * Dispatches messages from the accessory for this headset model. A version response triggers a
 * firmware configuration request; the reply stores the versions and, while the app is connected,
 * checks for an upgrade and then either asks for connection mode and paired devices or tells the
 * accessory that a firmware upgrade is needed. The handler also launches the component stored for
 * the app key, relays the find-accessory finish, stores ringtone volume, and serves
 * firmware-over-the-air size and block requests from the fetcher. Other message codes fall to the
 * superclass, and any exception is logged and swallowed so one bad message does not stop handling.
 */
package com.velnenor.smartconnect.ryan;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import com.sonyericsson.j2.AccessoryState;
import com.sonyericsson.j2.AhaCommandSender;
import com.sonyericsson.j2.AhaIntentSender;
import com.sonyericsson.j2.AhaLog;
import com.sonyericsson.j2.AhaSettings;
import com.sonyericsson.j2.ServiceTerminator;
import com.sonyericsson.j2.commands.Command;
import com.sonyericsson.j2.commands.ConnectionModePreferenceCommand;
import com.sonyericsson.j2.commands.ConnectionModePreferenceRequest;
import com.sonyericsson.j2.commands.FirmwareConfigRequest;
import com.sonyericsson.j2.commands.FirmwareConfigResponse;
import com.sonyericsson.j2.commands.FotaBlockRequest;
import com.sonyericsson.j2.commands.FotaBlockResponse;
import com.sonyericsson.j2.commands.FotaSizeResponse;
import com.sonyericsson.j2.commands.FwUpgradeNeededNotification;
import com.sonyericsson.j2.commands.PairedDevicesRequest;
import com.sonyericsson.j2.commands.PairedDevicesResponse;
import com.sonyericsson.j2.commands.PreferenceCommand;
import com.sonyericsson.j2.commands.SimplePreferenceCommand;
import com.sonyericsson.j2.content.AhaImageFactory;
import com.sonyericsson.j2.content.ControlLevelAeaStack;
import com.sonyericsson.j2.content.EventProvider;
import com.sonyericsson.j2.fota.FirmwareFetcher;
import com.sonyericsson.j2.fota.FotaController;
import com.velnenor.smartconnect.headsetaha.HeadsetAccessoryState;
import com.velnenor.smartconnect.headsetaha.HeadsetAeaProvider;
import com.velnenor.smartconnect.headsetaha.HeadsetCommandHandler;
import com.velnenor.smartconnect.headsetaha.HeadsetStoredAhaSettings;
import com.velnenor.smartconnect.headsetaha.NotificationEventsQueue;
import com.velnenor.smartconnect.headsetaha.tracinfo.ContactInfoProvider;
import com.velnenor.smartconnect.headsetaha.tracinfo.MediaInfoProvider;
import com.velnenor.smartconnect.headsetaha.tts.TtsController;
import com.velnenor.smartconnect.ryan.preferences.FindRyan;

public class RyanCommandHandler extends HeadsetCommandHandler {

    protected final AhaCommandSender ahaCommandSender;
    protected final AccessoryState accessoryState;

    /**
     * Drives the firmware-over-the-air flow on ready, done and config messages; the same instance
     * is also passed to the superclass.
     */
    private FotaController mFotaController;
    /**
     * Taken once from the controller in the constructor, so size and block replies always read
     * from that fetcher.
     */
    private final FirmwareFetcher mFirmwareFetcher;

    /**
     * Used to start activities, send broadcasts and obtain the power service for the app key wake
     * lock.
     */
    private Context mContext;

    /**
     * @param ahaCommandSender
     *            command sender instance.
     * @param aeaProvider
     *            providing AEA data.
     * @param ahaImageFactory
     *            the single {@link AhaImageFactory} instance.
     * @param accessoryState
     *            the accessory state.
     * @param contactInfoProvider
     *            the instance that provides contact pictures.
     * @param fotaController
     *            {@link FotaController} instance
     * @param ttsController
     *            TTS controller
     */
    public RyanCommandHandler(final AhaCommandSender ahaCommandSender,
            final HeadsetAeaProvider aeaProvider, final AhaImageFactory ahaImageFactory,
            final HeadsetAccessoryState accessoryState, final AhaSettings ahaSettings,
            final AhaIntentSender ahaIntentSender, final ContactInfoProvider contactInfoProvider,
            final MediaInfoProvider mediaInfoProvider, final EventProvider eventProvider,
            final FotaController fotaController, final TtsController ttsController,
            final ControlLevelAeaStack controlAeaStack,
            final NotificationEventsQueue notificationEventsQueue,
            final ServiceTerminator terminationRunner, final Context context) {
        // The superclass gets every argument except the context, which only this class uses.
        super(ahaCommandSender, aeaProvider, ahaImageFactory, accessoryState,
                ahaSettings, ahaIntentSender, contactInfoProvider, mediaInfoProvider,
                eventProvider, fotaController, ttsController, controlAeaStack,
                notificationEventsQueue, terminationRunner);

        this.ahaCommandSender = ahaCommandSender;
        this.accessoryState = accessoryState;
        mFotaController = fotaController;
        // The controller must be non-null here, because its fetcher is read at construction.
        mFirmwareFetcher = fotaController.getFirmwareFetcher();

        mContext = context;
    }

    @Override
    public void handleMessage(final Message msg) {
        try {
            // The reply to this request arrives as COMMAND_FW_CONFIG_RESPONSE, which is handled
            // further down.
            if (msg.what == Command.COMMAND_VERSION_RESPONSE) {
                ahaCommandSender.sendCommand(new FirmwareConfigRequest());
            } else if (msg.what == Command.COMMAND_APP_KEY) {
                // The stored value is a flattened component name; if it is malformed,
                // unflattenFromString returns null and the next line throws, which the catch below
                // logs.
                String componentName = ((HeadsetStoredAhaSettings) ahaSettings).getSelectedComponentNameToLaunch();
                ComponentName componentToLaunch = ComponentName.unflattenFromString(componentName);
                // For the TV launcher package a broadcast is sent instead of starting the stored
                // component directly.
                if (componentToLaunch.getPackageName().equals(HeadsetStoredAhaSettings.TV_LAUNCHER_PACKAGE_NAME)) {
                    Intent launchIntent = new Intent(HeadsetStoredAhaSettings.TV_LAUNCHER_LAUNCH_INTENT);
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.sendBroadcast(launchIntent);
                    AhaLog.d("No default app to launch for App Key selected, trying TV Launcher instead.");
                } else {
                    Intent launchIntent = new Intent();
                    launchIntent.setComponent(componentToLaunch);
                    // Starting an activity from a context that is not an Activity requires a new
                    // task.
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(launchIntent);
                }

                PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
                // Wakes the device with a dimmed screen, which stays on briefly after release
                // because of ON_AFTER_RELEASE.
                final PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "RyanAha");
                wl.acquire();

                // Binds to the looper of the thread running handleMessage, so the release runs on
                // that same thread 1000 ms later.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        wl.release();
                    }
                }, 1000);
            } else if (msg.what == Command.COMMAND_FIND_ACCESSORY) {
                // The accessory reports that the find action is over, so the finish action defined
                // in FindRyan is broadcast.
                mContext.sendBroadcast(new Intent(FindRyan.FIND_RYAN_FINISH_INTENT));
            } else if (msg.what == Command.COMMAND_PREFERENCE && msg.obj instanceof SimplePreferenceCommand) {
                final SimplePreferenceCommand response = (SimplePreferenceCommand) msg.obj;
                // Only the two ringtone ids update the stored volume index; other simple
                // preferences are consumed here and never reach the superclass.
                if (response.getPreferenceId() == PreferenceCommand.PREFERENCE_RINGTONE ||
                    response.getPreferenceId() == PreferenceCommand.PREFERENCE_RINGTONE_WO_ALERT) {
                    ((HeadsetStoredAhaSettings) ahaSettings).setRingtoneVolumeIndex(response.getValue());
                }
            } else if (msg.what == Command.COMMAND_FW_CONFIG_RESPONSE) {
                // Versions are stored first because the upgrade check and the protocol version
                // read below come from the accessory state.
                FirmwareConfigResponse response = (FirmwareConfigResponse) msg.obj;
                accessoryState.setVersions(response.getVersions());
                // When the app is not connected the versions are still stored, but no request or
                // notification is sent.
                if (accessoryState.isAppConnected()) {
                    mFotaController.checkIfUpgradeRecommended();
                    if (isProtocolVersionCompatible(accessoryState.getProtocolVersion())) {
                        notifyVersionCompatibilityVerified();
                        ahaCommandSender.sendCommand(new ConnectionModePreferenceRequest());
                        ahaCommandSender.sendCommand(new PairedDevicesRequest());
                    } else {
                        ahaCommandSender.sendCommand(new FwUpgradeNeededNotification());
                    }
                }
            } else if (msg.what == Command.COMMAND_PREFERENCE) {
                // Reached for any preference message that is not a SimplePreferenceCommand; any
                // other type throws ClassCastException here, which the catch logs.
                final ConnectionModePreferenceCommand pref = (ConnectionModePreferenceCommand) msg.obj;
                accessoryState.setConnectionMode(pref.getConnectionMode());
            } else if (msg.what == Command.COMMAND_PAIRED_DEVICES_RESPONSE) {
                PairedDevicesResponse response = (PairedDevicesResponse) msg.obj;
                accessoryState.setPairedDevices(response.getPairedDevices());
            } else if (msg.what == Command.COMMAND_FOTA_READY) {
                // An earlier update may have been interrupted; restart it if it is
                // interrupted or no longer ongoing, then start the next update if needed.
                if (mFotaController.isUpdateInterrupted() || !mFotaController.isUpdateOngoing()) {
                    mFotaController.restartFailedUpgrade();
                }
                // Runs whether or not a restart happened, so a pending outdated firmware is
                // started after any recovery.
                mFotaController.startNextFirmwareUpdateIfNeeded();
            } else if (msg.what == Command.COMMAND_FOTA_DONE) {
                // After one update completes, moves on to the next outdated firmware, if there is
                // one.
                mFotaController.startNextFirmwareUpdateIfNeeded();
            } else if (msg.what == Command.COMMAND_FOTA_SIZE_REQ) {
                // Replies with the total firmware size so the accessory can plan its block
                // requests.
                ahaCommandSender.sendCommand(new FotaSizeResponse(mFirmwareFetcher.getFirmwareSize()));
            } else if (msg.what == Command.COMMAND_FOTA_BLOCK_REQ) {
                FotaBlockRequest cmd = (FotaBlockRequest) msg.obj;
                // Returns the bytes at the offset and size the accessory asked for, read through
                // the fetcher.
                ahaCommandSender.sendCommand(new FotaBlockResponse(mFirmwareFetcher.getBlockData(cmd.getOffset(), cmd.getSize())));
            } else {
                // COMMAND_PREFERENCE never reaches this line, since the branch above catches every
                // remaining preference message.
                super.handleMessage(msg);
            }
        } catch (Exception ex) {
            // Only a debug log is written, with the message object, and no reply is sent to the
            // accessory for the failed command.
            AhaLog.d(ex, "Failed handling command: %s.", msg.obj);
        }
    }
}
