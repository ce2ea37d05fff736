/*
 * KeyPadConfig for the volume-down button; it matches the other button configs apart from its type
 * string.
 */
package com.velnenor.smartconnect.headsetaha.config;

import com.sonyericsson.j2.config.KeyPadConfig;

/**
 * Always enabled; its key type is reported as "VolumeDown".
 */
public class HeadsetVolDownButtonInputConfig implements KeyPadConfig {

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public String getType() {
        return "VolumeDown";
    }
}
