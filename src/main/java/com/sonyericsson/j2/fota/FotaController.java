/*
 * Drives a firmware update as a state machine. startUpgrade sets CONNECTING and asks the accessory
 * to reboot. startNextFirmwareUpdateIfNeeded moves to PREPARING once AccessoryState reports the
 * update connection, then sends a FotaStart for each outdated firmware. The fetcher's listener
 * turns served blocks into progress, and its done call starts the next firmware. A link dropped
 * mid-update marks the update as interrupted. Observers hear of each step, and the getters give
 * the UI the state, the ratio and the status text.
 */
package com.sonyericsson.j2.fota;

import android.content.Context;

import com.sonyericsson.j2.AccessoryState;
import com.sonyericsson.j2.AhaLog;
import com.sonyericsson.j2.R;
import com.sonyericsson.j2.commands.FotaReboot;
import com.sonyericsson.j2.commands.FotaStart;
import com.sonyericsson.j2.connection.ConnectionController;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs a firmware update: reboots the accessory into update mode, starts each outdated
 * firmware, follows the transfer and tells the observers.
 */
public class FotaController {

    /**
     * Observes the progress of an update.
     */
    public interface ProgressObserver {
        void onConnecting();

        void onConnected();

        void onPreparing();

        void onDownloaded(float ratio);

        void onInterrupted();

        void onCompleted();
    }

    /**
     * The order of these values matters, because isUpdateOngoing and
     * startNextFirmwareUpdateIfNeeded test ranges of them.
     */
    private static final int IDLE = 0;
    private static final int CONNECTING = 1;
    private static final int PREPARING = 2;
    private static final int DOWNLOADING = 3;
    private static final int PLEASE_WAIT = 4;
    private static final int COMPLETED = 5;
    private static final int INTERRUPTED = 6;

    private final Context mContext;
    private final AccessoryState mAccessoryState;
    private final FirmwareFetcher mFetcher;
    private final ConnectionController mConnController;
    private final FirmwareConfiguration mConfiguration;
    /**
     * A copy-on-write list lets an observer add or remove observers while it is being notified.
     */
    private final List<ProgressObserver> mObservers = new CopyOnWriteArrayList<ProgressObserver>();
    /** Firmware ids started in this update; the accessory reports its old version until rebooted. */
    private final Set<Integer> mSentFirmwareIds = new HashSet<Integer>();
    private int mState = IDLE;
    private float mProgress;
    private boolean mUpgradeRecommended;

    public FotaController(Context context, AccessoryState accessoryState, FirmwareFetcher fetcher,
            ConnectionController connController, FirmwareConfiguration configuration) {
        mContext = context;
        mAccessoryState = accessoryState;
        mFetcher = fetcher;
        mConnController = connController;
        mConfiguration = configuration;
        fetcher.setProgressListener(new FirmwareFetcher.ProgressListener() {
            @Override
            public void onBlockFetched(int end, int size) {
                // For example, end 512 of size 2048 gives 0.25 and DOWNLOADING. The last block,
                // whose end equals the size, gives PLEASE_WAIT until onDone.
                mProgress = (float) end / size;
                mState = end >= size ? PLEASE_WAIT : DOWNLOADING;
                for (ProgressObserver o : mObservers) {
                    o.onDownloaded(mProgress);
                }
            }

            @Override
            public void onDone() {
                startNextFirmwareUpdateIfNeeded();
            }
        });
        connController.addConnectionObserver(new ConnectionController.AhaConnectionObserver() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onDisconnected() {
                // The link drop that follows the reboot into update mode is expected.
                if (isUpdateOngoing() && mState != CONNECTING) {
                    AhaLog.d("FOTA interrupted.");
                    // Only a drop during PREPARING, DOWNLOADING or PLEASE_WAIT counts. Idle,
                    // completed and already interrupted states are left as they are.
                    mState = INTERRUPTED;
                    for (ProgressObserver o : mObservers) {
                        o.onInterrupted();
                    }
                }
            }
        });
    }

    public FirmwareFetcher getFirmwareFetcher() {
        return mFetcher;
    }

    public void addProgressObserver(ProgressObserver observer) {
        mObservers.add(observer);
    }

    public void removeProgressObserver(ProgressObserver observer) {
        mObservers.remove(observer);
    }

    public void checkIfUpgradeRecommended() {
        mUpgradeRecommended = mConfiguration.isUpgradeRecommended();
        AhaLog.d("FOTA recommended: %s.", mUpgradeRecommended);
    }

    public boolean isUpgradeRecommended() {
        return mUpgradeRecommended;
    }

    public void ignoreUpgrade() {
        mUpgradeRecommended = false;
    }

    public boolean isUpdateInterrupted() {
        return mState == INTERRUPTED;
    }

    public boolean isUpdateOngoing() {
        return mState >= CONNECTING && mState <= PLEASE_WAIT;
    }

    public boolean isUpdateCompleted() {
        return mState == COMPLETED;
    }

    /**
     * Asks the accessory to reboot into update mode. It then drops the link and comes back in
     * update mode.
     */
    public void startUpgrade() {
        // Setting CONNECTING before the reboot command means the link drop the reboot causes is
        // not taken as an interruption.
        restartFailedUpgrade();
        mConnController.sendCommand(new FotaReboot());
    }

    /**
     * Starts over; the accessory may already be in update mode.
     */
    public void restartFailedUpgrade() {
        // Clearing the sent ids lets every outdated firmware be sent again.
        mSentFirmwareIds.clear();
        mProgress = 0;
        mState = CONNECTING;
        for (ProgressObserver o : mObservers) {
            o.onConnecting();
        }
    }

    /**
     * Starts the next outdated firmware not yet sent in this update, or completes the update.
     */
    public void startNextFirmwareUpdateIfNeeded() {
        // The first call after reconnecting in update mode announces the connection and the
        // preparing step together.
        if (mState == CONNECTING && mAccessoryState.isFotaConnected()) {
            mState = PREPARING;
            for (ProgressObserver o : mObservers) {
                o.onConnected();
                o.onPreparing();
            }
        }
        // Idle, completed and interrupted states stop here, and so does CONNECTING while the
        // update connection is not yet reported.
        if (mState < PREPARING || mState > PLEASE_WAIT) {
            return;
        }
        int id = mConfiguration.getNextOutdatedFirmwareId();
        // Set.add returns false for an id already started, and that ends the update: the accessory
        // keeps reporting its old version until it reboots, so a repeated id means nothing new is
        // left. For example, ids 2 and then 2 again give one FotaStart and then COMPLETED, while 2
        // and then 3 give two FotaStarts.
        if (id != -1 && mSentFirmwareIds.add(id)) {
            AhaLog.d("FOTA of firmware %d.", id);
            mFetcher.setFirmwareResourceId(mConfiguration.getFirmwareResourceId(id));
            mProgress = 0;
            // The state goes back to PREPARING until the first block of this firmware is served.
            mState = PREPARING;
            mConnController.sendCommand(new FotaStart(id));
        } else {
            AhaLog.d("FOTA completed.");
            mState = COMPLETED;
            // Completing also clears the flag, so isUpgradeRecommended is false until the next
            // check.
            mUpgradeRecommended = false;
            for (ProgressObserver o : mObservers) {
                o.onCompleted();
            }
        }
    }

    public float getProgressRatio() {
        return mProgress;
    }

    public int getStatusTextResId() {
        switch (mState) {
            case PREPARING:
                return R.string.fota_preparing;
            case DOWNLOADING:
                return R.string.fota_downloading;
            case PLEASE_WAIT:
                return R.string.fota_please_wait;
            case COMPLETED:
                return R.string.fota_completed;
            case INTERRUPTED:
                return R.string.fota_interrupted;
            // IDLE and CONNECTING both show the connecting text.
            default:
                return R.string.fota_connecting;
        }
    }

    public String getCurrentVersionText() {
        String version = mAccessoryState.getAppVersion();
        // A null version gives the unknown text instead of a formatted one.
        if (version == null) {
            return mContext.getString(R.string.firmware_version_accessory_unknown);
        }
        return String.format("%s %s", mContext.getString(R.string.fota_version), version);
    }

    /**
     * Back to idle after a finished update, and when the service stops.
     */
    public void reset() {
        // Unlike restartFailedUpgrade, this notifies no observer and leaves the recommendation
        // flag alone.
        mState = IDLE;
        mProgress = 0;
        mSentFirmwareIds.clear();
    }
}
