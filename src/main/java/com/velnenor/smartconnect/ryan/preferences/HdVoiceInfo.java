/*
 * Info screen with two buttons. Activate stores Wide Band Speech as on through the headset
 * settings and closes; cancel only closes, so nothing is written.
 */
package com.velnenor.smartconnect.ryan.preferences;

import android.app.Activity;
import android.os.Bundle;

import com.sonyericsson.j2.Aha;
import com.velnenor.smartconnect.headsetaha.HeadsetStoredAhaSettings;
import com.velnenor.smartconnect.ryan.R;

/**
 * Explains HD voice; activate turns Wide Band Speech on, cancel leaves it off.
 */
public class HdVoiceInfo extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Final so the activate lambda can reach the engine's settings.
        final Aha aha = (Aha)getApplication();
        aha.setAppTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hd_voice_info);
        findViewById(R.id.btnHdVoiceActivate).setOnClickListener(v -> {
            ((HeadsetStoredAhaSettings)aha.getAhaEngine().getAhaSettings()).setWbsEnabled(true);
            finish();
        });
        findViewById(R.id.btnHdVoiceCancel).setOnClickListener(v -> finish());
    }
}
