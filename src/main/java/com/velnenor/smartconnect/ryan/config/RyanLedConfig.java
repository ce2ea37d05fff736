/*
 * Reports zero LED colors for this accessory.
 */
package com.velnenor.smartconnect.ryan.config;

import com.sonyericsson.j2.config.LedConfig;

public class RyanLedConfig implements LedConfig {

    @Override
    public int getColors() {
        return 0;
    }
}
