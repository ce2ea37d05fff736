/*
 * Exposes the single LED property this code reads, its color count.
 */
package com.sonyericsson.j2.config;

/**
 * The accessory LED as registered with LWM.
 */
public interface LedConfig {
    int getColors();
}
