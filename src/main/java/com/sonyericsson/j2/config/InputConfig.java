/*
 * Gives the keys as KeyPadConfig entries for callers to iterate.
 */
package com.sonyericsson.j2.config;

/**
 * The accessory keys as registered with LWM.
 */
public interface InputConfig {
    Iterable<KeyPadConfig> getKeys();
}
