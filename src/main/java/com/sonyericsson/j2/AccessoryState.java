package com.sonyericsson.j2;

import android.util.SparseArray;

import com.sonyericsson.j2.commands.ConnectionModePreferenceCommand;
import com.sonyericsson.j2.content.Aea;

import java.util.ArrayList;

/**
 * This class contains status regarding the connected accessory.
 * 
 */
public class AccessoryState {
    /** Accessory is showing first page of widget level. */
    public static final int SINGLE_POINT_1 = 0;
    /** Accessory is showing second page of widget level. */
    public static final int SINGLE_POINT_2 = 1;
    /** Accessory is showing first page of widget level in multi point mode. */
    public static final int MULTI_POINT_1 = 2;
    /** Accessory is showing second page of widget level in multi point mode. */
    public static final int MULTI_POINT_2 = 3;

    /**
     * Levels the library presumes the accessory is showing; UnknownLevel is used after a
     * disconnect.
     */
    public enum MenuLevel {
        UnknownLevel,
        ClockLevel,
        ControlAppListLevel,
        ControlLevel,
        WidgetLevel,
        EventAppListLevel,
        EventLevel,
        StandbyLevel,
        LanceLocalLevel,
        LanceNotificationLevel,
        LanceStreamingMediaLevel
    }

    /**
     * Only the event, control, event app list, widget and control app list levels are base levels;
     * every other level, UnknownLevel included, gives false.
     */
    public boolean isBaseLevel(MenuLevel level) {
        boolean isBaseLevel = false;

        switch (level) {
            case EventLevel:
            case ControlLevel:
            case EventAppListLevel:
            case WidgetLevel:
            case ControlAppListLevel:
                isBaseLevel = true;
                break;
        }

        return isBaseLevel;
    }

    /**
     * Called from field initializers, so an override runs before the subclass constructor and must
     * not read subclass fields.
     */
    protected MenuLevel getDefaultBaseLevel() {
        return MenuLevel.WidgetLevel;
    }

    private boolean isConnected;
    private boolean isInSyncWithAccessory;
    private boolean isControlLevelStarted;
    private SparseArray<String> mVersions = new SparseArray<String>();

    /**
     * Both start at ClockLevel, so the first setLevel with any other level reports a change from
     * ClockLevel.
     */
    private MenuLevel previousLevel = MenuLevel.ClockLevel;
    private MenuLevel currentLevel = MenuLevel.ClockLevel;

    // Previous and current base menu level. Setting the level to unknown
    // should not reset the base level (see setConnected)
    private MenuLevel mPreviousBaseLevel = getDefaultBaseLevel();
    private MenuLevel mCurrentBaseLevel = mPreviousBaseLevel;

    /**
     * Observers are called in the order they were added; duplicates are not filtered, so an
     * observer added twice is notified twice.
     */
    private final ArrayList<AccessoryStateObserver> observers = new ArrayList<>(2);

    /**
     * Zero doubles as "not yet reported"; see isBatteryLevelKnown.
     */
    private int mBatteryLevel = 0;

    private boolean mIsCharging;

    private final ArrayList<AccessoryBatteryObserver>
            mBatteryObservers = new ArrayList<>(1);

    private ConnectionModePreferenceCommand.ConnectionMode mConnectionMode;

    /**
     * Starts as two null slots; setPairedDevices may replace it with null or with an array of any
     * length.
     */
    private DevicePairedToAccessory[] mPairedDevices = new DevicePairedToAccessory[2];
    
    /** Aea for which command is currently being sent to the accessory. */
    private Aea focusedAea;

    /** Internal notification interface. */
    public interface AccessoryStateObserver {
        /**
         * Notification that current menu level changed in accessory.
         * 
         * @param previousLevel Previous Level.
         * @param currentLevel Current Level.
         */
        public void onLevelChanged(MenuLevel previousLevel, MenuLevel currentLevel);

        /**
         * Notification that current base menu level changed in accessory.
         *
         * @param previousLevel Previous base level.
         * @param newBaseLevel New base level.
         */
        public void onBaseLevelChanged(MenuLevel previousLevel, MenuLevel newBaseLevel);

    }

    /** Internal notification interface. */
    public interface AccessoryBatteryObserver {
        /**
         * Notification that accessory battery level has been updated.
         */
        public void onBatteryLevelChanged();
    }

    /**
     * Set observer for state change.
     * 
     * @param observer Observer to be notified.
     */
    public void addObserver(AccessoryStateObserver observer) {
        observers.add(observer);
    }

    /**
     * @return True if Accessory is showing the widget level.
     */
    public boolean isWidgetLevel() {
        return currentLevel == MenuLevel.WidgetLevel;
    }

    /**
     * Mark the previous level as Lance local level.
     */
    public void comingFromLanceLocalLevel() {
        // Changes only previousLevel and notifies no one, so wasAllowingWidgetUpdates then returns
        // false.
        previousLevel = MenuLevel.LanceLocalLevel;
    }

    /**
     * Set current level. Will notify observers if changed.
     * 
     * @param level The level the library presumes the accessory to be at.
     */
    public void setLevel(MenuLevel level) {
        // Setting the current level again does nothing: no observer calls and no base level
        // change.
        if (level != currentLevel) {
            // previousLevel is updated before notifying, so observers and wasAllowingWidgetUpdates
            // see the new pair.
            previousLevel = currentLevel;
            currentLevel = level;

            notifyLevelChanged();

            // Non-base levels such as UnknownLevel or StandbyLevel leave the base level untouched;
            // base level observers fire after the level observers.
            if (isBaseLevel(level) && level != mCurrentBaseLevel) {
                mPreviousBaseLevel = mCurrentBaseLevel;
                mCurrentBaseLevel = level;

                notifyBaseLevelChanged(mPreviousBaseLevel, mCurrentBaseLevel);
            }
        }
    }

    /**
     * @return True if Accessory is showing "widget" level.
     */
    public boolean isOnWidgetLevel() {
        return currentLevel == MenuLevel.WidgetLevel;
    }

    /**
     * @return true if "Widget" is the base level.
     */
    public boolean isWidgetLevelBaseLevel() {
        return mCurrentBaseLevel == MenuLevel.WidgetLevel;
    }

    /**
     * @return True if Accessory is showing "control app list" level.
     */
    public boolean isOnControlAppListLevel() {
        return currentLevel == MenuLevel.ControlAppListLevel;
    }

    /**
     * @return true if "Control app list" is the base level.
     */
    public boolean isControlAppListLevelBaseLevel() {
        return mCurrentBaseLevel == MenuLevel.ControlAppListLevel;
    }

    /**
     * @return True if Accessory is showing "control" level.
     */
    public boolean isOnControlLevel() {
        return currentLevel == MenuLevel.ControlLevel;
    }

    /**
     * @return true if "Control" is the base level.
     */
    public boolean isControlLevelBaseLevel() {
        return mCurrentBaseLevel == MenuLevel.ControlLevel;
    }

    /**
     * @return True if Accessory is showing "event" level.
     */
    public boolean isOnEventLevel() {
        return currentLevel == MenuLevel.EventLevel;
    }

    /**
     * @return true if "Event" is the base level.
     */
    public boolean isEventLevelBaseLevel() {
        return mCurrentBaseLevel == MenuLevel.EventLevel;
    }

    /**
     * @return True if Accessory is showing "standby" level.
     */
    public boolean isOnStandbyLevel() {
        return currentLevel == MenuLevel.StandbyLevel;
    }

    /**
     * @param aea Aea for which command is currently being sent to accessory.
     */
    public void focusAea(final Aea aea) {
        focusedAea = aea;
    }

    /**
     * @return Aea for which command is currently being sent to accessory.
     */
    public Aea getFocusedAea() {
        return focusedAea;
    }

    /**
     * @return True if Accessory is in a level that allows widget updates.
     */
    public boolean isAllowingWidgetUpdates() {
        return currentLevel == MenuLevel.WidgetLevel
                || currentLevel == MenuLevel.ControlAppListLevel;
    }

    /**
     * @return True if Accessory was in a level that allows widget updates.
     */
    public boolean wasAllowingWidgetUpdates() {
        return previousLevel == MenuLevel.WidgetLevel
                || previousLevel == MenuLevel.ControlAppListLevel;
    }

    /**
     * Notify observers of level change.
     */
    private void notifyLevelChanged() {
        AhaLog.d("Accessory menulevel changed from %s to %s.",
                previousLevel, currentLevel);
        for (AccessoryStateObserver observer : observers) {
            observer.onLevelChanged(previousLevel, currentLevel);
        }
    }

    /**
     * Notify observers of base level change.
     */
    private void notifyBaseLevelChanged(MenuLevel previousBaseLevel, MenuLevel currentBaseLevel) {
        AhaLog.d("Accessory base menulevel changed from %s to %s.",
                previousBaseLevel, currentBaseLevel);
        for (AccessoryStateObserver observer : observers) {
            observer.onBaseLevelChanged(previousBaseLevel, currentBaseLevel);
        }
    }

    /**
     * Notify observers of battery level change.
     */
    private void notifyBatteryLevelChanged() {
        AhaLog.d("Accessory battery level changed to %s.", mBatteryLevel);
        for (AccessoryBatteryObserver observer : mBatteryObservers) {
            observer.onBatteryLevelChanged();
        }
    }

    /**
     * Set method for accessory connected state. Disconnecting sets the level
     * to unknown.
     * 
     * @param isConnected True if connected to accessory.
     */
    public void setConnected(boolean isConnected) {
        // Connecting sets only the flag: the level stays UnknownLevel until setLevel is called.
        // Disconnecting clears the sync flag, so a reconnect needs a new full sync.
        this.isConnected = isConnected;
        if (!isConnected) {
            isInSyncWithAccessory = false;
            // Going through setLevel tells level observers about UnknownLevel while the base level
            // stays as it was.
            setLevel(MenuLevel.UnknownLevel);
        }
    }

    /**
     * @return True if the accessory is connected.
     */
    public boolean isConnected() {
        return isConnected;
    }

    /**
     * @return True if the accessory has performed a full sync since connecting.
     */
    public boolean isSyncedWithAccessory() {
        return isInSyncWithAccessory;
    }

    /**
     * Set state to be synced.
     */
    public void markAsSyncedWithAccessory() {
        this.isInSyncWithAccessory = true;
    }
    
    /**
     * @return true if this control request has been started.
     */
    public boolean isControlLevelStarted() {
        return isControlLevelStarted;
    }

    /**
     * Set state for received start control level request.
     */
    public void setControlLevelStarted() {
        this.isControlLevelStarted = true;
    }

    /**
     * Set state for received stop control level request.
     */
    public void setControlLevelStopped() {
        this.isControlLevelStarted = false;
    }

    /**
     * Check if accessory is showing "notification UI".
     * 
     * @return true if accessory is showing "notification UI".
     */
    public boolean isOnLanceNotificationLevel() {
        return currentLevel == MenuLevel.LanceNotificationLevel;
    }

    /**
     * Get the current base level.
     * 
     * @return the current base level.
     */
    public MenuLevel getBaseLevel() {
        return mCurrentBaseLevel;
    }

    public void setProtocolVersion(int protocolVersion) {
        mVersions.put(6, String.valueOf(protocolVersion));
    }

    public int getProtocolVersion() {
        int protocolVersion;
        try {
            // Integer.parseInt also throws NumberFormatException for null, so a missing entry
            // yields 0 just as a non-numeric one does.
            protocolVersion = Integer.parseInt(mVersions.get(6));
        } catch (NumberFormatException e) {
            AhaLog.d("Missing AHA Protocol version.");
            protocolVersion = 0;
        }
        return protocolVersion;
    }

    public void setAppVersion(String version) {
        mVersions.put(1, version);
    }

    public String getAppVersion() {
        return mVersions.get(1);
    }

    /**
     * Returns the live array, not a copy; changes made by the caller alter this state.
     */
    public SparseArray<String> getVersions() {
        return mVersions;
    }

    public void setVersions(SparseArray<String> versions) {
            // Replaces the array outright; later setProtocolVersion and setAppVersion calls write
            // into the caller's array.
            mVersions = versions;
    }

    public boolean isAppConnected() {
        // getCfg defaults to 0, so a connected accessory with no entry under key 7 also counts as
        // app connected.
        return isConnected() && getConnectedFirmwareId() == 0;
    }

    public boolean isFotaConnected() {
        return isConnected() && getConnectedFirmwareId() == 2;
    }

    private int getConnectedFirmwareId() {
        return getCfg(7, 0);
    }

    private int getCfg(int fwCfgId, int notFoundValue) {
        int result = notFoundValue;
        try {
            // A missing entry and a non-numeric entry both throw here and leave notFoundValue as
            // the result.
            result = Integer.parseInt(mVersions.get(fwCfgId));
        } catch (NumberFormatException e) {
            //FALLTRHRU
        }
        return result;
    }

    /**
     * Tells if the accessory has sent battery level yet.
     *
     * @return True if battery level is known
     */
    public boolean isBatteryLevelKnown() {
        // A reported level of 0 cannot be told apart from no report and reads as unknown.
        return mBatteryLevel > 0;
    }

    /**
     * Sets current battery level for accessory.
     *
     * @param batteryLevel The battery level in percent.
     * @param isCharging True if battery is charging.
     */
    public void setBatteryLevelAndChargingState(int batteryLevel, boolean isCharging) {
        mBatteryLevel = batteryLevel;
        mIsCharging = isCharging;
        // Observers are notified on every call, even when the level and charging state are
        // unchanged.
        notifyBatteryLevelChanged();
    }

    public int getBatteryLevel() {
        return mBatteryLevel;
    }

    public boolean isCharging() {
        return mIsCharging;
    }

    /**
     * Set observer for battery level change.
     *
     * @param observer Observer to be notified.
     */
    public void addBatteryObserver(AccessoryBatteryObserver observer) {
        mBatteryObservers.add(observer);
    }

    public void setConnectionMode(ConnectionModePreferenceCommand.ConnectionMode mode) {
        mConnectionMode = mode;
    }

    public ConnectionModePreferenceCommand.ConnectionMode getConnectionMode() {
        return mConnectionMode;
    }

    /**
     * Sets paired devices where the accessory is connected to.
     *
     * @param pairedDevices the devices (can be null).
     */
    public void setPairedDevices(DevicePairedToAccessory[] pairedDevices) {
        // Stored as given, without copying; null is accepted.
        mPairedDevices = pairedDevices;
    }

    /**
     * Get devices where the accessory is connected to.
     *
     * @return The devices (can be null).
     */
    public DevicePairedToAccessory[] getPairedDevices() {
        return mPairedDevices;
    }
}
