/*
 * Maps firmware ids to bundled raw resources and tells FotaController which of the accessory's
 * firmware is behind.
 */
package com.sonyericsson.j2.fota;

/**
 * The firmware images bundled with the app and whether the accessory's ones are outdated.
 */
public interface FirmwareConfiguration {
    /**
     * @return the raw resource id holding the image of the firmware.
     */
    int getFirmwareResourceId(int firmwareId);

    /**
     * Read by FotaController.checkIfUpgradeRecommended on each check.
     */
    boolean isUpgradeRecommended();

    /**
     * @return the id of the next firmware older than the bundled one, or -1 if none is.
     */
    int getNextOutdatedFirmwareId();
}
