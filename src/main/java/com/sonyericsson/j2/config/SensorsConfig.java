/*
 * Gives the sensor names as a List, which callers iterate in order.
 */
package com.sonyericsson.j2.config;

import java.util.List;

/**
 * The accessory sensors, by sensor type name.
 */
public interface SensorsConfig {
    List<String> getSensors();
}
