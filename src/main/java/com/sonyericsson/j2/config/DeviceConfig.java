/*
 * Read-only view of the accessory's identity and capabilities: model, type and vendor strings,
 * firmware version, whether it vibrates, and widget size.
 */
package com.sonyericsson.j2.config;

/**
 * The accessory as registered with LWM.
 */
public interface DeviceConfig {
    String getModel();
    String getType();
    String getSubType();
    String getMarketingName();
    String getVendor();
    String getUid();
    String getFirmwareVersion();
    boolean hasVibrator();
    int getWidgetWidth();
    int getWidgetHeight();
}
