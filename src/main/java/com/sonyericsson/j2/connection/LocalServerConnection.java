/*
 * Stores the sensor name iterator it is given and does nothing more with it, so no element is
 * consumed at construction.
 */
package com.sonyericsson.j2.connection;

import java.util.Iterator;

/**
 * Connection to the local server that relays accessory sensors to extensions. A headset without
 * a display has no sensors, so it only holds the list.
 */
public class LocalServerConnection {

    private final Iterator<String> sensors;

    public LocalServerConnection(Iterator<String> sensors) {
        this.sensors = sensors;
    }
}
