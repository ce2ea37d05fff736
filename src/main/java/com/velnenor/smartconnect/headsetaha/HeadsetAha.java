/*
 * Abstract application base for a headset variant. Subclasses supply the engine factory and the
 * LWM configuration; this class creates each one lazily and only once, under the instance lock.
 * onCreate registers with LWM, so the configuration exists from startup. The engine is built on
 * the first getAhaEngine call and built again after resetEngine has closed it.
 */
package com.velnenor.smartconnect.headsetaha;

import android.content.Intent;

import com.sonyericsson.j2.Aha;
import com.sonyericsson.j2.AhaEngine;
import com.sonyericsson.j2.config.LwmAhaConfig;
import com.velnenor.smartconnect.headsetaha.preferences.HeadsetExtensionPreferences;

/**
 * The application of a headset accessory: holds its engine and LWM configuration, and registers
 * with LWM at start.
 */
public abstract class HeadsetAha extends Aha {

    private AhaEngine engine;
    private LwmAhaConfig lwmConfig;

    protected abstract HeadsetEngineFactory createHeadsetEngineFactory();

    protected abstract LwmAhaConfig createHeadsetLwmConfiguration();

    @Override
    public void onCreate() {
        super.onCreate();
        registerWithLwm(getLwmConfig());
    }

    @Override
    public synchronized AhaEngine getAhaEngine() {
        // Synchronized so that two threads cannot each build an engine. The configuration is
        // fetched through getLwmConfig, so it is created first if absent.
        if (engine == null) {
            engine = createHeadsetEngineFactory().createAhaEngine(this, getLwmConfig());
        }
        return engine;
    }

    @Override
    public synchronized void resetEngine() {
        // The old engine is closed before the reference is dropped; the next getAhaEngine call
        // then builds a fresh one.
        if (engine != null) {
            engine.close();
            engine = null;
        }
    }

    @Override
    public int getIconResourceId() {
        return R.drawable.connected_icn;
    }

    @Override
    public int getDisconnectedIconResourceId() {
        return R.drawable.disconnected_icn;
    }

    @Override
    public int getFotaIconResourceId() {
        return R.drawable.downloading_icn;
    }

    @Override
    public synchronized LwmAhaConfig getLwmConfig() {
        if (lwmConfig == null) {
            lwmConfig = createHeadsetLwmConfiguration();
        }
        return lwmConfig;
    }

    @Override
    public Intent getExtensionPreferencesActivityIntent() {
        return new Intent(this, HeadsetExtensionPreferences.class);
    }
}
