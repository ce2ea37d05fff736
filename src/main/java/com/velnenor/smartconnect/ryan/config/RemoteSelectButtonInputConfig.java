/*
 * Declares a keypad key that is always enabled and reports the type name "Select".
 */
package com.velnenor.smartconnect.ryan.config;

import com.sonyericsson.j2.config.KeyPadConfig;

public class RemoteSelectButtonInputConfig implements KeyPadConfig {

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public String getType() {
        return "Select";
    }
}
