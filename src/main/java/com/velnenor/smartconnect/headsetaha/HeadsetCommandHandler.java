/*
 * Command dispatcher for the headset. handleMessage switches on msg.what and serves headset-only
 * commands itself, through the control stack, notification queue, TTS controller and contact
 * lookup; every other id goes to CommandHandler. msg.obj carries the parsed command and is cast to
 * the type each branch expects. Any exception from a branch is caught and logged, so one failing
 * command does not escape handleMessage. isProtocolVersionCompatible accepts every version from 1
 * up.
 */
package com.velnenor.smartconnect.headsetaha;

import android.os.Message;

import com.sonyericsson.j2.AhaCommandSender;
import com.sonyericsson.j2.AhaIntentSender;
import com.sonyericsson.j2.AhaLog;
import com.sonyericsson.j2.AhaSettings;
import com.sonyericsson.j2.CommandHandler;
import com.sonyericsson.j2.ServiceTerminator;
import com.sonyericsson.j2.commands.Command;
import com.sonyericsson.j2.commands.ContactInfoNameRequest;
import com.sonyericsson.j2.commands.ContactInfoNameResponse;
import com.sonyericsson.j2.commands.OpenAppKeyEvent;
import com.sonyericsson.j2.content.AhaEvent;
import com.sonyericsson.j2.content.AhaImageFactory;
import com.sonyericsson.j2.content.ControlLevelAeaStack;
import com.sonyericsson.j2.content.EventProvider;
import com.sonyericsson.j2.fota.FotaController;
import com.velnenor.smartconnect.headsetaha.tracinfo.ContactInfoProvider;
import com.velnenor.smartconnect.headsetaha.tracinfo.MediaInfoProvider;
import com.velnenor.smartconnect.headsetaha.tts.TtsController;

/**
 * Handles the headset's own commands (kill, call log, keys, notifications, TTS, caller name,
 * connection mode) and passes the others to the base handler.
 */
public class HeadsetCommandHandler extends CommandHandler {

    /**
     * Kept with its headset type so that getCallLogAea can be called; the base class receives the
     * same object.
     */
    private final HeadsetAeaProvider headsetAeaProvider;
    private final ContactInfoProvider contactInfoProvider;
    private final TtsController ttsController;
    private final ControlLevelAeaStack controlAeaStack;
    private final NotificationEventsQueue notificationEventsQueue;
    private final ServiceTerminator terminationRunner;

    public HeadsetCommandHandler(AhaCommandSender ahaCommandSender, HeadsetAeaProvider aeaProvider,
            AhaImageFactory imageFactory, HeadsetAccessoryState accessoryState,
            AhaSettings ahaSettings, AhaIntentSender ahaIntentSender,
            ContactInfoProvider contactInfoProvider, MediaInfoProvider mediaInfoProvider,
            EventProvider eventProvider, FotaController fotaController,
            TtsController ttsController, ControlLevelAeaStack controlAeaStack,
            NotificationEventsQueue notificationEventsQueue, ServiceTerminator terminationRunner) {
        super(ahaCommandSender, aeaProvider, imageFactory, accessoryState, ahaSettings,
                ahaIntentSender, eventProvider, fotaController, controlAeaStack);
        this.headsetAeaProvider = aeaProvider;
        this.contactInfoProvider = contactInfoProvider;
        this.ttsController = ttsController;
        this.controlAeaStack = controlAeaStack;
        this.notificationEventsQueue = notificationEventsQueue;
        this.terminationRunner = terminationRunner;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            // Ids are tested in order. Only ids that no branch matches reach super.handleMessage,
            // so handling a new id here hides any base handling of it.
            if (msg.what == Command.COMMAND_KILL_AHA) { // Kill AHA
                terminationRunner.run();
            } else if (msg.what == Command.COMMAND_CALLLOG_SELECT) { // Call log select
                // Starts the built-in call log Aea on the control-level stack; this is the entry
                // that getAppList leaves out.
                controlAeaStack.startAea(headsetAeaProvider.getCallLogAea());
            } else if (msg.what == Command.COMMAND_OPEN_APP_KEYEVENT) { // Key event on the control level
                // A message with this id but a different obj type throws ClassCastException, which
                // the catch below logs.
                OpenAppKeyEvent key = (OpenAppKeyEvent) msg.obj;
                // The key event is stamped with the phone's wall-clock milliseconds at handling
                // time.
                controlAeaStack.sendKeyEvent(key.getAction(), key.getKeyCode(),
                        System.currentTimeMillis());
            } else if (msg.what == Command.COMMAND_EVENT_TTS) { // Read the latest event aloud
                AhaEvent event = notificationEventsQueue.getLatestEvent();
                // Nothing is spoken when TTS is off or the queue is empty, and no reply is sent in
                // either case.
                if (ahaSettings.isTtsEnabled() && event != null) {
                    ttsController.speak(event.getMessage());
                }
            } else if (msg.what == Command.COMMAND_NOTIFICATION_LATEST_EVENT_TEXT_REQ) { // Latest event text request
                notificationEventsQueue.sendLatestEventText();
            } else if (msg.what == Command.COMMAND_NOTIFICATION_LATEST_EVENT_DISPLAY_NAME_REQ) { // Latest event display name request
                notificationEventsQueue.sendLatestEventDisplayName();
            } else if (msg.what == Command.COMMAND_NOTIFICATION_LATEST_EVENT_TIME_REQ) { // Latest event time request
                notificationEventsQueue.sendLatestEventTime();
            } else if (msg.what == Command.COMMAND_NOTIFICATION_CLEAR_EVENTS) { // Clear events
                notificationEventsQueue.clearEvents();
            } else if (msg.what == Command.COMMAND_CONTACT_INFO_NAME_REQ) { // Caller name request; no name while hide name is on
                // With hide name on, no lookup is made at all. A hidden name and a number with no
                // contact both end up as null.
                String name = ahaSettings.isHideNameEnabled() ? null : contactInfoProvider
                        .getContactName(((ContactInfoNameRequest) msg.obj).getPhoneNumber());
                // The headset always gets a reply. Null is sent as an empty string, so unknown and
                // hidden callers look the same to it.
                ahaCommandSender.sendCommand(new ContactInfoNameResponse(name == null ? "" : name));
            } else {
                super.handleMessage(msg);
            }
        } catch (Exception ex) {
            // Logged at debug level together with msg.obj; the exception goes no further.
            AhaLog.d(ex, "Failed handling command: %s.", msg.obj);
        }
    }

    @Override
    protected boolean isProtocolVersionCompatible(int protocolVersion) {
        // For example, version 0 is rejected while 1 and 2 are accepted.
        return protocolVersion >= 1;
    }
}
