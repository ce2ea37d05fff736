package com.velnenor.smartconnect.ryan;

import com.sonyericsson.j2.connection.BluetoothConnectionController;

import java.util.UUID;

public class RyanBluetoothConfig implements BluetoothConnectionController.BluetoothConfiguration {

    /**
     * Retrieve an ahaapp's server UUID.
     *
     * @return The servers UUID.
     */
    @Override
    public UUID getAhaServerUUID() {
        // UUID.fromString accepts mixed-case hex, so this parses as written.
        return UUID.fromString("8E780632-3c51-11e1-8d8d-001cc4d601d8");
    }

    /**
     * Retrieve an ahaapp's client UUID.
     *
     * @return The client UUID.
     */
    @Override
    public UUID getAhaClientUUID() {
        // Same as the server UUID except the first group's last digit.
        return UUID.fromString("8E780633-3c51-11e1-8d8d-001cc4d601d8");
    }
}
