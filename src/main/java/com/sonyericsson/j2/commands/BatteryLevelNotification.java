/*
 * Parses the accessory's battery report into a level and a charging flag.
 */
package com.sonyericsson.j2.commands;

/** Payload: [level 0..100][charging 0/1]. */
public class BatteryLevelNotification extends Command {
    private final int batteryLevel;
    private final boolean charging;

    public BatteryLevelNotification(byte[] frame) {
        super(COMMAND_BATTERY_LEVEL_NOTIFICATION);
        batteryLevel = frame[DATA_START_INDEX] & 0xff;
        // Any non-zero byte counts as charging, not only 1. The level is read unsigned, so byte
        // 0xFF gives 255.
        charging = frame[DATA_START_INDEX + 1] != 0;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public boolean isCharging() {
        return charging;
    }

    @Override
    public String toString() {
        return toString("LEVEL=%d CHARGING=%b", batteryLevel, charging);
    }
}
