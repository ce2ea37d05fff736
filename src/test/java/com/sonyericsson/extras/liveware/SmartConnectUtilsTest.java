/*
 * Checks the intent built to open an accessory's device page: its action, its target component and
 * the device id extra.
 */
package com.sonyericsson.extras.liveware;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmartConnectUtilsTest {

    @Test
    public void devicePageIntentAddressesTheAccessoryPage() {
        Intent intent = SmartConnectUtils.createDevicePageIntent(42L);

        assertEquals("com.sonyericsson.extras.DEVICE_PAGE", intent.getAction());
        assertEquals("com.sonyericsson.extras.liveware/.ui.StartActivity",
                intent.getComponent().flattenToShortString());
        // A default of -1 makes a missing extra fail the check instead of passing as 0.
        assertEquals(42L, intent.getLongExtra("DeviceId", -1));
    }
}
