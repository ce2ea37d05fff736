/*
 * Specializes HeadsetAha by overriding three hooks that supply a headset engine factory, an LWM
 * configuration and an intent opening the home settings screen.
 */
package com.velnenor.smartconnect.ryan;

import android.content.Intent;

import com.sonyericsson.j2.config.LwmAhaConfig;
import com.velnenor.smartconnect.headsetaha.HeadsetAha;
import com.velnenor.smartconnect.headsetaha.HeadsetEngineFactory;
import com.velnenor.smartconnect.ryan.config.RyanLwmConfig;
import com.velnenor.smartconnect.ryan.preferences.RyanHomeActivity;

public class RyanAha extends HeadsetAha {

    @Override
    protected HeadsetEngineFactory createHeadsetEngineFactory() {
        // A fresh factory is returned on every call, and no instance is cached.
        return new RyanHeadsetEngineFactory();
    }

    @Override
    protected LwmAhaConfig createHeadsetLwmConfiguration() {
        return new RyanLwmConfig("1");
    }

    @Override
    public Intent getMainPreferencesActivityIntent() {
        return new Intent(getBaseContext(), RyanHomeActivity.class);
    }
}
