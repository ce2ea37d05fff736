/*
 * Exposes display size, color count, refresh rate, latency, and which kinds of touch input the
 * display supports.
 */
package com.sonyericsson.j2.config;

/**
 * The accessory display as registered with LWM.
 */
public interface DisplayConfig {
    int getDisplayWidth();
    int getDisplayHeight();
    int getColors();
    int getRefreshRate();
    int getLatency();
    boolean hasTapTouch();
    boolean hasMotionTouch();
}
