package com.sonyericsson.j2;

import android.os.Handler;
import android.os.Message;

import com.sonyericsson.j2.commands.Ack;
import com.sonyericsson.j2.commands.AppCountResponse;
import com.sonyericsson.j2.commands.AppNameImageResponse;
import com.sonyericsson.j2.commands.AppNameRequest;
import com.sonyericsson.j2.commands.AppNameTextResponse;
import com.sonyericsson.j2.commands.AppSelect;
import com.sonyericsson.j2.commands.BatteryLevelNotification;
import com.sonyericsson.j2.commands.Command;
import com.sonyericsson.j2.commands.DebugLogResponse;
import com.sonyericsson.j2.commands.EventCountResponse;
import com.sonyericsson.j2.commands.EventDisplayNameRequest;
import com.sonyericsson.j2.commands.EventDisplayNameResponse;
import com.sonyericsson.j2.commands.EventLevelStart;
import com.sonyericsson.j2.commands.EventTimeRequest;
import com.sonyericsson.j2.commands.EventTimeResponse;
import com.sonyericsson.j2.commands.FotaBlockRequest;
import com.sonyericsson.j2.commands.FotaBlockResponse;
import com.sonyericsson.j2.commands.FotaSizeResponse;
import com.sonyericsson.j2.commands.FwUpgradeNeededNotification;
import com.sonyericsson.j2.commands.LevelNotification;
import com.sonyericsson.j2.commands.ProtocolVersion;
import com.sonyericsson.j2.commands.SyncResponse;
import com.sonyericsson.j2.commands.VersionRequest;
import com.sonyericsson.j2.commands.VersionResponse;
import com.sonyericsson.j2.content.Aea;
import com.sonyericsson.j2.content.AeaProvider;
import com.sonyericsson.j2.content.AhaImageFactory;
import com.sonyericsson.j2.content.ControlLevelAeaStack;
import com.sonyericsson.j2.content.EventProvider;
import com.sonyericsson.j2.debug.DebugLogObserver;
import com.sonyericsson.j2.fota.FirmwareFetcher;
import com.sonyericsson.j2.fota.FotaController;

import java.util.LinkedList;

/**
 * Handles incoming commands from the LiveWare manager.
 */
public abstract class CommandHandler extends Handler {

  /**
   * Interface for observing the version compatibility verification.
   */
  public interface VersionCompatibilityObserver {
    /**
     * Called when the version compatibility of the aha accessory has been
     * verified.
     */
    void onVersionCompatibilityVerified();
  }

  /**
   * The command sender that sends commands to the accessory.
   */
  protected final AhaCommandSender ahaCommandSender;

  /**
   * The application event source used to send events to LiveWare.
   */
  protected final AeaProvider aeaProvider;

  /**
   * The image factory that is used to create AHA images
   * from applications.
   */
  protected final AhaImageFactory ahaImageFactory;

  /**
   * Keeps the state of the accessory, such as connection status and menu level.
   */
  protected final AccessoryState accessoryState;

  /**
   * The AHA Settings.
   */
  protected final AhaSettings ahaSettings;

  /**
   * The intent sender that used for Aea launches.
   */
  protected final AhaIntentSender ahaIntentSender;

  /**
   * The event provider.
   */
  protected final EventProvider mEventProvider;

  /**
   * Observers are called in the order added. Adding the same observer twice makes it get called
   * twice.
   */
  private LinkedList<VersionCompatibilityObserver> versionCompatibilityObservers =
                       new LinkedList<VersionCompatibilityObserver>();
  private LinkedList<DebugLogObserver> mDebugLogObservers =
                      new LinkedList<DebugLogObserver>();

  /**
   * The Firmware fetcher.
   */
  private final FirmwareFetcher mFirmwareFetcher;

  private FotaController mFotaController;

  private final ControlLevelAeaStack mControlAeaStack;

  /**
   * Creates a new instance.
   *
   * @param ahaCommandSender the command sender
   * @param aeaProvider The application event source
   * @param imageFactory The image factory that is used to create AHA images.
   * @param accessoryState the accessory state
   * @param ahaSettings the AHA Settings
   * @param ahaIntentSender the AHA intent sender
   * @param eventProvider the event provider
   * @param fotaController the FOTA controller
   * @param controlAeaStack the control AEA stack
   */
  public CommandHandler(
      final AhaCommandSender ahaCommandSender, final AeaProvider aeaProvider,
      final AhaImageFactory imageFactory, final AccessoryState accessoryState,
      final AhaSettings ahaSettings,
      final AhaIntentSender ahaIntentSender, final EventProvider eventProvider,
      final FotaController fotaController,
      final ControlLevelAeaStack controlAeaStack)
  {
    this.ahaCommandSender = ahaCommandSender;
    this.aeaProvider = aeaProvider;
    this.ahaImageFactory = imageFactory;
    this.accessoryState = accessoryState;
    this.ahaSettings = ahaSettings;
    this.ahaIntentSender = ahaIntentSender;
    this.mFotaController = fotaController;
    // The fetcher is taken once here, so fotaController must not be null and later fetcher changes
    // are not seen.
    this.mFirmwareFetcher = fotaController.getFirmwareFetcher();
    this.mEventProvider = eventProvider;
    this.mControlAeaStack = controlAeaStack;
  }

  @Override
  public void handleMessage(final Message msg) {
    // Any exception from a branch, including a wrong msg.obj type, is logged and the message
    // dropped. No reply is sent for it.
    try {
      // Each branch casts msg.obj to the command type of its msg.what. Values not listed are
      // ignored without a reply.
      if (msg.what == Command.COMMAND_SYNC_REQUEST) { // Sync request
        ahaCommandSender.sendCommand(new SyncResponse());

      } else if (msg.what == Command.COMMAND_LEVEL_NOTIFICATION) { // Level notification
        // The Ack goes out before the state change, so it is sent even if the cast or update then
        // fails.
        ahaCommandSender.sendCommand(new Ack());
        final LevelNotification uiLevelNotification =
            (LevelNotification) msg.obj;
        accessoryState.setLevel(uiLevelNotification.getUiLevel());

      } else if (msg.what == Command.COMMAND_VERSION_RESPONSE) { // Version response
        final VersionResponse versionResponse = (VersionResponse) msg.obj;
        accessoryState.setAppVersion(versionResponse.getVersion());
        // The upgrade check runs whether or not the protocol turns out compatible.
        mFotaController.checkIfUpgradeRecommended();
        // Relies on the protocol version stored by case 10, which sends the version request that
        // leads here. Case 10 must therefore be handled first.
        if (isProtocolVersionCompatible(accessoryState.getProtocolVersion())) {
          notifyVersionCompatibilityVerified();
        } else {
          // On an incompatible protocol, the observers are never told the version was verified.
          ahaCommandSender.sendCommand(new FwUpgradeNeededNotification());
        }

      } else if (msg.what == Command.COMMAND_PROTOCOL_VERSION) { // Protocol version
        AhaLog.d("Handling protocol version.");
        final ProtocolVersion protocolVersion =
            (ProtocolVersion) msg.obj;
        accessoryState.setProtocolVersion(
            protocolVersion.getProtocolVersion());
        ahaCommandSender.sendCommand(new VersionRequest());

      } else if (msg.what == Command.COMMAND_APP_COUNT_REQ) { // App count request
        ahaCommandSender.sendCommand(
            new AppCountResponse(aeaProvider.getAppList().size()));

      } else if (msg.what == Command.COMMAND_APP_NAME_REQ) { // App name request
        final AppNameRequest anReq = (AppNameRequest) msg.obj;
        // An index outside the app list gets no response at all.
        if (anReq.getAppIndex() >= 0 && anReq.getAppIndex() <
            aeaProvider.getAppList().size()) {
          final Aea aea = aeaProvider.getAppList().get(
                anReq.getAppIndex());
          Command response;
          if (anReq.isTextImageRequested()) {
            response = new AppNameImageResponse(aea.getNameImage());
          } else {
            response = new AppNameTextResponse(aea.getName());
          }
          ahaCommandSender.sendCommand(response);
        }

      } else if (msg.what == Command.COMMAND_APP_SELECT) { // App select
        ahaCommandSender.sendCommand(new Ack());

        final AppSelect appSelect = (AppSelect) msg.obj;
        Aea selectedAea =
            aeaProvider.getAppList().get(appSelect.getAppIndex());

        // The control API takes precedence. An Aea using neither API gets only the Ack.
        if (selectedAea.usesControlApi()) {
          mControlAeaStack.startAea(selectedAea);
        } else if (selectedAea.usesNotificationApi()) {

          // With events, focus moves to the Aea and the event level opens at its first event to
          // show. Without events, a no-events Aea is started instead.
          if (selectedAea.getTotalEventCount() > 0) {
            accessoryState.focusAea(selectedAea);
            ahaCommandSender.sendCommand(new EventLevelStart(
                selectedAea.getIndexOfFirstEventToShow()));
          } else {
            mControlAeaStack.startAea(selectedAea.getNoEvents());
          }
        }

      } else if (msg.what == Command.COMMAND_OPEN_APP_START_RSP) { // Control level started
        // The state is marked started before the paused Aea resumes.
        accessoryState.setControlLevelStarted();
        mControlAeaStack.resumePausedAea();

      } else if (msg.what == Command.COMMAND_OPEN_APP_IMAGE_ACK) { // Next control image requested
        mControlAeaStack.dequeueFirstControlImage();

      } else if (msg.what == Command.COMMAND_OPEN_APP_STOP_REQ) { // Control level stopped
        // Order: Ack, then state, then every controlling Aea is stopped.
        ahaCommandSender.sendCommand(new Ack());
        accessoryState.setControlLevelStopped();
        mControlAeaStack.stopAllControllingAeas();

      } else if (msg.what == Command.COMMAND_EVENT_COUNT_REQ) { // Event count request
        // With no focused Aea the count is 0, so the accessory still gets a reply.
        Aea aea = accessoryState.getFocusedAea();
        if (aea != null) {
          ahaCommandSender.sendCommand(
            new EventCountResponse(aea.getTotalEventCount()));
        } else {
          ahaCommandSender.sendCommand(
            new EventCountResponse(0));
        }

      } else if (msg.what == Command.COMMAND_EVENT_TIME_REQ) { // Event time request
        final EventTimeRequest eventTimeRequest = (EventTimeRequest) msg.obj;
        // With no focused Aea or a bad index, the RuntimeException is answered with an empty
        // string, so every request gets a reply. The display name request below works the same
        // way.
        try {
          ahaCommandSender.sendCommand(new EventTimeResponse(
              accessoryState.getFocusedAea()
                            .getEvent(eventTimeRequest.getEventIndex())
                            .getFormattedPublishedTime()));
        } catch (RuntimeException e) {
          ahaCommandSender.sendCommand(new EventTimeResponse(""));
        }

      } else if (msg.what == Command.COMMAND_EVENT_DISPLAY_NAME_REQ) { // Event display name request
        final EventDisplayNameRequest displayNameRequest =
            (EventDisplayNameRequest) msg.obj;
        try {
          ahaCommandSender.sendCommand(new EventDisplayNameResponse(
              accessoryState.getFocusedAea()
                            .getEvent(displayNameRequest.getEventIndex())
                            .getDisplayName()));
        } catch (RuntimeException e) {
          ahaCommandSender.sendCommand(new EventDisplayNameResponse(""));
        }
      } else if (msg.what == Command.COMMAND_FOTA_DONE) { // Firmware transfer done
        mFirmwareFetcher.done();
      } else if (msg.what == Command.COMMAND_FOTA_SIZE_REQ) { // Firmware size request
        // An interrupted or not-yet-started upgrade is restarted before the size is reported, so
        // the size belongs to the restarted transfer.
        if (mFotaController.isUpdateInterrupted() ||
            !mFotaController.isUpdateOngoing()) {
          mFotaController.restartFailedUpgrade();
        }
        ahaCommandSender.sendCommand(new FotaSizeResponse(
          mFirmwareFetcher.getFirmwareSize()));
      } else if (msg.what == Command.COMMAND_FOTA_BLOCK_REQ) { // Firmware block request
        final FotaBlockRequest cmd = (FotaBlockRequest) msg.obj;
        // The offset and size are passed on exactly as received.
        ahaCommandSender.sendCommand(new FotaBlockResponse(
          mFirmwareFetcher.getBlockData(cmd.getOffset(), cmd.getSize())));

      } else if (msg.what == Command.COMMAND_PAUSE_EXTENSION) { // Control image interrupted
        mControlAeaStack.pauseControllingAea();

      } else if (msg.what == Command.COMMAND_RESUME_EXTENSION) { // Control image resumed
        mControlAeaStack.resumePausedAea();

      } else if (msg.what == Command.COMMAND_BATTERY_LEVEL_NOTIFICATION) { // Battery level notification
        final BatteryLevelNotification cmd =
          (BatteryLevelNotification) msg.obj;
        accessoryState.setBatteryLevelAndChargingState(
          cmd.getBatteryLevel(), cmd.isCharging());

      } else if (msg.what == Command.COMMAND_DEBUG_LOG_RESPONSE) { // Debug log response
        final DebugLogResponse cmd = (DebugLogResponse) msg.obj;
        notifyDebugLogReceived(cmd.getTitle(), cmd.getLog());
      }

    } catch (Exception ex) {
      AhaLog.d(ex, "Failed handling command: %s.", msg.obj);
    }
  }

  /**
   * Interface method which declares functionality for
   * verifying the protocol version on the aha accessory.
   *
   * @param protocolVersion the protocol version that has been detected on
   * the accessory.
   *
   * @return - true if the version is compatible, otherwise false.
   */
  protected abstract boolean isProtocolVersionCompatible(
      final int protocolVersion);

  /**
   * Adds a version compatibility observer to the list of available observers.
   *
   * @param versionCompatibilityObserver the version compatibility observer to
   * add.
   */
  public void addVersionCompatibilityObserver(
      final VersionCompatibilityObserver versionCompatibilityObserver) {
    versionCompatibilityObservers.add(versionCompatibilityObserver);
  }

  public void addDebugLogObserver(DebugLogObserver observer) {
    mDebugLogObservers.add(observer);
  }

  /**
   * Method used to notify version compatibility to all observers.
   */
  protected void notifyVersionCompatibilityVerified() {
    // Runs inside handleMessage(), so an observer's exception is caught there and skips the
    // observers after it.
    for (final VersionCompatibilityObserver o : versionCompatibilityObservers) {
      o.onVersionCompatibilityVerified();
    }
  }
  
  private void notifyDebugLogReceived(final String title, final byte[] log) {
    for (final DebugLogObserver o : mDebugLogObservers) {
      o.onDebugLogReceived(title, log);
    }
  }
}
