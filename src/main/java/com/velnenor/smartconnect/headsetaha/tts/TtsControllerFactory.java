/*
 * Gives out a TtsController built on the stored headset settings and the given Context. Each call
 * returns a new controller with no engine; createEngine or speak starts it.
 */
package com.velnenor.smartconnect.headsetaha.tts;

import android.content.Context;

import com.velnenor.smartconnect.headsetaha.HeadsetStoredAhaSettings;

/**
 * Creates the TtsController of the engine.
 */
public class TtsControllerFactory {

    private final HeadsetStoredAhaSettings mSettings;
    private final Context mContext;

    public TtsControllerFactory(HeadsetStoredAhaSettings ahaSettings, Context context) {
        mSettings = ahaSettings;
        mContext = context;
    }

    public TtsController createTtsController() {
        return new TtsController(mContext, mSettings);
    }
}
