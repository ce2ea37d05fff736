/*
 * Describes the connected accessory with fixed values only. The model and marketing name return
 * the same string, the subtype is an empty string, and the identifier is a numeric string rather
 * than an int. A vibrator is reported, and the widget size is zero by zero.
 */
package com.velnenor.smartconnect.ryan.config;

import com.sonyericsson.j2.config.DeviceConfig;

public class RyanDeviceConfig implements DeviceConfig {

    @Override
    public String getModel() {
        return "BRH10";
    }

    @Override
    public String getType() {
        return "Remote Control";
    }

    @Override
    public String getSubType() {
        return "";
    }

    @Override
    public String getMarketingName() {
        return "BRH10";
    }

    @Override
    public String getVendor() {
        return "Sony";
    }

    @Override
    public String getUid() {
        return "670";
    }

    @Override
    public String getFirmwareVersion() {
        return "1.0";
    }

    @Override
    public boolean hasVibrator() {
        return true;
    }

    @Override
    public int getWidgetWidth() {
        return 0;
    }

    @Override
    public int getWidgetHeight() {
        return 0;
    }

}
