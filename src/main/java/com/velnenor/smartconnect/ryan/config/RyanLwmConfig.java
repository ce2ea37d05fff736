/*
 * Assembles the full accessory configuration from six parts that the constructor builds once: host
 * app settings carrying the given version, the device identity, display and sensor configs taken
 * from the headset package, the key list and the LED settings. Each getter returns the same stored
 * instance on every call, so all callers share those objects.
 */
package com.velnenor.smartconnect.ryan.config;

import com.sonyericsson.j2.config.DeviceConfig;
import com.sonyericsson.j2.config.DisplayConfig;
import com.sonyericsson.j2.config.HostAppConfig;
import com.sonyericsson.j2.config.InputConfig;
import com.sonyericsson.j2.config.LedConfig;
import com.sonyericsson.j2.config.LwmAhaConfig;
import com.sonyericsson.j2.config.SensorsConfig;
import com.velnenor.smartconnect.headsetaha.config.HeadsetSensorsConfig;
import com.velnenor.smartconnect.headsetaha.config.HeadsetWithoutDisplayConfig;

public class RyanLwmConfig implements LwmAhaConfig {

    private HostAppConfig hostAppConfig;
    private DeviceConfig deviceConfig;
    private DisplayConfig displayConfig;
    private SensorsConfig sensorConfig;
    private InputConfig inputConfig;
    private LedConfig ledConfig;

    public RyanLwmConfig(String version) {
        // The version is the only input. It goes straight to the host app config, which returns it
        // from getVersion.
        this.hostAppConfig = new RyanHostAppConfig(version);
        this.deviceConfig = new RyanDeviceConfig();
        // Display and sensor settings use classes from the headset package instead of classes
        // defined here.
        this.displayConfig = new HeadsetWithoutDisplayConfig();
        this.sensorConfig = new HeadsetSensorsConfig();
        this.inputConfig = new RyanInputConfig();
        this.ledConfig = new RyanLedConfig();
    }

    @Override
    public HostAppConfig getHostAppConfig() {
        return hostAppConfig;
    }

    @Override
    public DeviceConfig getDeviceConfig() {
        return this.deviceConfig;
    }

    @Override
    public DisplayConfig getDisplayConfig() {
        return this.displayConfig;
    }

    @Override
    public SensorsConfig getSensorConfig() {
        return this.sensorConfig;
    }

    @Override
    public InputConfig getInputConfig() {
        return this.inputConfig;
    }

    @Override
    public LedConfig getLedConfig() {
        return this.ledConfig;
    }
}
