package com.velnenor.smartconnect.headsetaha;

import com.sonyericsson.j2.AccessoryState;

/**
 * State of the connected headset: menu level, versions, battery, connection mode and the devices
 * paired to it.
 */
public class HeadsetAccessoryState extends AccessoryState {
}
