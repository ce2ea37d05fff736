/*
 * Describes one key by a type string and whether it is enabled.
 */
package com.sonyericsson.j2.config;

/**
 * One key of the accessory.
 */
public interface KeyPadConfig {
    boolean isEnabled();
    String getType();
}
