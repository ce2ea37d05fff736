package com.velnenor.smartconnect.ryan;

import android.content.res.Resources;

import com.sonyericsson.j2.AccessoryState;
import com.sonyericsson.j2.fota.FirmwareConfiguration;

import java.util.regex.Pattern;

/**
 * Maps each firmware to the resource containing its binary.
 */
public class RyanFirmwareConfiguration implements FirmwareConfiguration {

    public static final String PRODUCT_ID_ROW = "1274-8295";
    /**
     * One entry only, so getNextOutdatedFirmwareId can return just 0 or -1.
     */
    private static final int[] FIRMWARES = new int[]{
        0 // The ID here does not matter. See comment at getFirmwareResourceId()
    };

    private AccessoryState mAccessoryState;
    private Resources mResources;

    public RyanFirmwareConfiguration(Resources resources, AccessoryState accessoryState) {
        mResources = resources;
        mAccessoryState = accessoryState;
    }

    @Override
    public int getFirmwareResourceId(int firmwareId) {
        // The firmware ID can be ignored since there is only one firmware
        return R.raw.firmware;
    }

    @Override
    public boolean isUpgradeRecommended() {
        // -1 is the "nothing outdated" result of getNextOutdatedFirmwareId.
        return getNextOutdatedFirmwareId() != -1;
    }

    @Override
    public int getNextOutdatedFirmwareId() {

        for (int fw : FIRMWARES) {
            if (isConnectedFirmwareVersionOutdated(fw)) {
                return fw;
            }
        }

        // No firmware outdated
        return -1;
    }


    /**
     * Compares bundled app fw version with the one in the accessory.
     * @param firmwareId the firmware bundled with the client
     * @return true if the bundled firmware app version is newer
     */
    private boolean isConnectedFirmwareVersionOutdated(int firmwareId) {
        // The ID is unused; the result depends only on the version the accessory reports.
        return isBundledFirmwareAppVersionNewer();
    }

    private boolean isBundledFirmwareAppVersionNewer() {
        // Stays true when the accessory version has fewer than five parts, so such a version
        // always counts as outdated.
        boolean newerVersion = true;

        String accessoryFirmwareVersion = mAccessoryState.getAppVersion();

        // With no version reported yet, no upgrade is recommended.
        if (accessoryFirmwareVersion == null){
            newerVersion = false;
        } else {
            String bundledFirmwareAppVersion = mResources.getString(R.string.bundled_firmware_app_version);
            Pattern pattern = Pattern.compile("\\.", Pattern.CASE_INSENSITIVE);

            String[] bundledAppVersionParts = pattern.split(bundledFirmwareAppVersion);
            String[] accessoryAppVersionParts = pattern.split(accessoryFirmwareVersion);

            // Only versions with at least five parts are compared
            if (accessoryAppVersionParts.length >= 5){
                // Removing variant code that is at position 2. Each part is padded on the left to
                // eight characters, so that the text comparison orders numbers by value (10 > 9).
                String bundledAppVersionWithoutVariant = String.format("%1$8s.%2$8s.%4$8s.%5$8s", (Object[]) bundledAppVersionParts);

                // Removing variant code that is at position 2
                String accessoryAppVersionWithoutVariant = String.format("%1$8s.%2$8s.%4$8s.%5$8s", (Object[]) accessoryAppVersionParts);

                int comparisonResult = bundledAppVersionWithoutVariant.compareTo(accessoryAppVersionWithoutVariant);

                // Comparing the remaining fields
                if (comparisonResult > 0){
                    newerVersion = true;
                }  else if (comparisonResult == 0){
                    // If the variants are the same, then the version is not new
                    newerVersion = !bundledAppVersionParts[2].equals(accessoryAppVersionParts[2]);
                } else {
                    newerVersion = false;
                }
            }

        }
        return newerVersion;
    }
}
