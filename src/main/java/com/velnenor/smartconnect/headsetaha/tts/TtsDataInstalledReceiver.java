/*
 * Registered by the engine while voice data is being installed. Each install broadcast asks the
 * TtsController to start, and createEngine does nothing if an engine already exists. The
 * mRegistered flag lets the owner pair register with unregister.
 */
package com.velnenor.smartconnect.headsetaha.tts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.speech.tts.TextToSpeech;

/**
 * Starts the TTS engine once the voice data that TtsCreator asked for has been installed.
 */
public class TtsDataInstalledReceiver extends BroadcastReceiver {

    private final Context mContext;
    private final TtsController mTtsController;
    private boolean mRegistered;

    public TtsDataInstalledReceiver(Context context, TtsController ttsController) {
        mContext = context;
        mTtsController = ttsController;
    }

    /**
     * There is no guard here; callers use isRegistered to avoid a second registration.
     */
    public void register() {
        mContext.registerReceiver(this,
                new IntentFilter(TextToSpeech.Engine.ACTION_TTS_DATA_INSTALLED));
        mRegistered = true;
    }

    public void unregister() {
        // Context.unregisterReceiver throws for a receiver that is not registered, so callers must
        // check isRegistered first.
        mContext.unregisterReceiver(this);
        mRegistered = false;
    }

    public boolean isRegistered() {
        return mRegistered;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mTtsController.createEngine();
    }
}
