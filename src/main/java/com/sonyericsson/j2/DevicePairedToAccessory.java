/*
 * Immutable value for one paired host as the accessory reported it: a numeric type code, whether
 * it is connected now, and its name.
 */
package com.sonyericsson.j2;

/**
 * A host device (phone, tablet, PC) paired to the accessory, as reported by the accessory.
 */
public class DevicePairedToAccessory {

    private final int type;
    private final boolean connected;
    private final String name;

    public DevicePairedToAccessory(int type, boolean connected, String name) {
        this.type = type;
        this.connected = connected;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public boolean isConnected() {
        return connected;
    }

    public String getName() {
        return name;
    }
}
