/*
 * Builds the accessory's key list once, in the constructor. It mixes the remote's direction,
 * select, home and back keys with four headset button configs, and getKeys hands that same list
 * out.
 */
package com.velnenor.smartconnect.ryan.config;

import com.sonyericsson.j2.config.InputConfig;
import com.sonyericsson.j2.config.KeyPadConfig;
import com.velnenor.smartconnect.headsetaha.config.HeadsetAppButtonInputConfig;
import com.velnenor.smartconnect.headsetaha.config.HeadsetCallButtonInputConfig;
import com.velnenor.smartconnect.headsetaha.config.HeadsetVolDownButtonInputConfig;
import com.velnenor.smartconnect.headsetaha.config.HeadsetVolUpButtonInputConfig;

import java.util.ArrayList;
import java.util.List;

public class RyanInputConfig implements InputConfig {

    /**
     * An initial capacity of 0 only sizes the backing array; the list grows as the eleven keys are
     * added.
     */
    List<KeyPadConfig> keys = new ArrayList<KeyPadConfig>(0);

    /**
     * Insertion order is the order getKeys yields, and it interleaves remote and headset keys
     * rather than grouping them. Adding the same config twice would give a duplicate entry, since
     * ArrayList does no checking.
     */
    public RyanInputConfig() {
        keys.add(new RemoteSelectButtonInputConfig());
        keys.add(new RemoteRightButtonInputConfig());
        keys.add(new RemoteHomeButtonInputConfig());
        keys.add(new HeadsetVolUpButtonInputConfig());
        keys.add(new HeadsetVolDownButtonInputConfig());
        keys.add(new HeadsetCallButtonInputConfig());
        keys.add(new RemoteUpButtonInputConfig());
        keys.add(new RemoteLeftButtonInputConfig());
        keys.add(new RemoteBackButtonInputConfig());
        keys.add(new HeadsetAppButtonInputConfig());
        keys.add(new RemoteDownButtonInputConfig());
    }

    @Override
    public Iterable<KeyPadConfig> getKeys() {
        // This returns the stored list itself, not a copy, so every call sees the same eleven
        // entries.
        return keys;
    }
}
