/*
 * Runs the TTS engine's own data check as an activity round trip and then finishes. The check
 * intent is aimed at the engine chosen in the settings. The check result decides between starting
 * the engine, starting the engine's data install, or reporting that TTS is not available.
 */
package com.velnenor.smartconnect.headsetaha.tts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import com.velnenor.smartconnect.headsetaha.HeadsetAha;
import com.velnenor.smartconnect.headsetaha.HeadsetEngine;

/**
 * Shows nothing: checks the TTS engine's voice data, then starts the engine. With the extra
 * "InstallData" missing data is installed first (the engine starts when it arrives). Result 2: TTS
 * is not available.
 */
public class TtsCreator extends Activity {

    public static final int RESULT_TTS_NOT_AVAILABLE = 2;
    private static final int CHECK_DATA_REQUEST_CODE = 0;

    private HeadsetEngine mEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application's engine is assumed to be a HeadsetEngine; its settings and
        // TtsController serve all later steps.
        mEngine = (HeadsetEngine)((HeadsetAha)getApplication()).getAhaEngine();
        Intent check = engineIntent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
        // No activity answers the check intent, so no engine can run, and the activity ends at
        // once.
        if (getPackageManager().queryIntentActivities(check, 0).isEmpty()) {
            finishWith(RESULT_TTS_NOT_AVAILABLE);
        } else {
            startActivityForResult(check, CHECK_DATA_REQUEST_CODE);
        }
    }

    private Intent engineIntent(String action) {
        Intent intent = new Intent(action);
        String engine = mEngine.getAhaSettings().getTtsEngine();
        // With no stored engine, the intent stays implicit and any engine may answer.
        if (engine != null) {
            intent.setPackage(engine);
        }
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
            mEngine.getTtsController().createEngine();
            finishWith(RESULT_OK);
        } else if (getIntent().getBooleanExtra("InstallData", false)) {
            // The receiver is registered before the install starts, so an install that finishes
            // quickly still triggers createEngine. This activity does not wait for the install.
            mEngine.registerTtsDataInstalledReceiver();
            startActivity(engineIntent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA));
            finishWith(RESULT_OK);
        } else {
            finishWith(RESULT_TTS_NOT_AVAILABLE);
        }
    }

    private void finishWith(int resultCode) {
        // Listeners waiting in onFetchedAllLanguages get false, so they do not wait for languages
        // that will never come.
        if (resultCode == RESULT_TTS_NOT_AVAILABLE) {
            mEngine.getTtsController().notifyFetchFailed();
        }
        setResult(resultCode);
        finish();
    }
}
