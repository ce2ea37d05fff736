package com.sonyericsson.j2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sonyericsson.j2.lwm.LwmUpgradeController;

/**
 * This Activity will start the Aha Service when it is triggered by the Aha
 * Compatible Lightweight Manager, LWM. For more information, see {@link AhaService}.
 * 
 */
public class AhaActivity extends Activity {
    /** {@inheritDoc} */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((Aha)getApplicationContext()).setAppTheme(this);
        // The theme was set just above, before super.onCreate, because setTheme must come before
        // any views are created.
        super.onCreate(savedInstanceState);
        Intent lwmIntent = getIntent();
        String action = lwmIntent.getAction();
        String deviceAddress = lwmIntent.getStringExtra("Address");
        AhaLog.d("AhaActivity started by LWM with action %s and device address %s.",
                action, deviceAddress);

        LwmUpgradeController lwmUpgradeController = new LwmUpgradeController();
        if (!lwmUpgradeController.isCompatibleLwmInstalled(this)) {
            lwmUpgradeController.showLwmUpgradeDialog(this);
        } else {
            Intent intent = new Intent(this, AhaService.class);
            // The device address is forwarded as received and may be null.
            intent.putExtra("Address", deviceAddress);
            startService(intent);
        }

        // Finishes in both branches; this activity only hands off to the dialog or to the service.
        finish();
    }
}
