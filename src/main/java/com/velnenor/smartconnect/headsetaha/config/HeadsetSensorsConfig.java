/*
 * SensorsConfig that returns the shared immutable empty list, so callers cannot add sensors to it.
 */
package com.velnenor.smartconnect.headsetaha.config;

import com.sonyericsson.j2.config.SensorsConfig;

import java.util.Collections;
import java.util.List;

/**
 * A headset has no sensors.
 */
public class HeadsetSensorsConfig implements SensorsConfig {

    @Override
    public List<String> getSensors() {
        return Collections.emptyList();
    }
}
