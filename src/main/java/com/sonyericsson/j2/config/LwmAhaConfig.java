/*
 * Groups the host app, device, display, sensor, input and LED configurations, so one object
 * carries the complete registration.
 */
package com.sonyericsson.j2.config;

/**
 * Everything the host application registers with LWM.
 */
public interface LwmAhaConfig {
    HostAppConfig getHostAppConfig();
    DeviceConfig getDeviceConfig();
    DisplayConfig getDisplayConfig();
    SensorsConfig getSensorConfig();
    InputConfig getInputConfig();
    LedConfig getLedConfig();
}
