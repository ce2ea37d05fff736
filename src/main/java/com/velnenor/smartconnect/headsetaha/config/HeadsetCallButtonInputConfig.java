/*
 * KeyPadConfig for the call button, built the same way as the other three button configs, with
 * only getType differing.
 */
package com.velnenor.smartconnect.headsetaha.config;

import com.sonyericsson.j2.config.KeyPadConfig;

/**
 * Always enabled; its key type is reported as "Call".
 */
public class HeadsetCallButtonInputConfig implements KeyPadConfig {

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public String getType() {
        return "Call";
    }
}
