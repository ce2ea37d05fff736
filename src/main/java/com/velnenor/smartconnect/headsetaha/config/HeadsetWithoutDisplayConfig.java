/*
 * Describes an accessory with no screen to the DisplayConfig consumer: every size, colour, refresh
 * rate and latency value is zero, and both tap and motion touch are reported absent.
 */
package com.velnenor.smartconnect.headsetaha.config;

import com.sonyericsson.j2.config.DisplayConfig;

/**
 * Headset (no display).
 */
public class HeadsetWithoutDisplayConfig implements DisplayConfig {

    /**
     * Zero width and height report that there is no area to draw on.
     */
    @Override
    public int getDisplayWidth() {
        return 0;
    }

    @Override
    public int getDisplayHeight() {
        return 0;
    }

    @Override
    public int getColors() {
        return 0;
    }

    @Override
    public int getRefreshRate() {
        return 0;
    }

    @Override
    public int getLatency() {
        return 0;
    }

    @Override
    public boolean hasTapTouch() {
        return false;
    }

    @Override
    public boolean hasMotionTouch() {
        return false;
    }

}
