/*
 * Drives one TextToSpeech engine at a time for spoken texts. createEngine starts the engine
 * asynchronously, and onInit marks it ready, collects the installed languages and tells the
 * listeners. speak either talks at once or holds the text and starts the engine, and onInit
 * replays the held text. shutdown releases the engine and resets all state so createEngine can
 * start over. mTts, mInitialized and mPendingText together form the state; mInitialized is only
 * true while mTts is not null.
 */
package com.velnenor.smartconnect.headsetaha.tts;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import com.sonyericsson.j2.AhaSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reads texts aloud with Android's TextToSpeech, using the engine and language from the settings.
 */
public class TtsController implements TextToSpeech.OnInitListener {

    /**
     * A TTS language; toString() is its stored form ("en_GB").
     */
    public static class TtsLocale {
        private final Locale mLocale;

        public TtsLocale(Locale locale) {
            // Only language, country and variant are copied, so toString gives the plain "en_GB"
            // form that toLocale reads back, with no script or extension parts.
            mLocale = new Locale(locale.getLanguage(), locale.getCountry(), locale.getVariant());
        }

        /** Parses the stored form. */
        static Locale toLocale(String stored) {
            // Appending two separators and splitting with limit -1 ensures at least three parts.
            // For example, "en" becomes "en__" and splits to ["en", "", ""], and "en_GB" splits to
            // ["en", "GB", "", ""].
            String[] parts = (stored + "__").split("_", -1);
            return new Locale(parts[0], parts[1], parts[2]);
        }

        /** Language and country on two lines, e.g. "English\nUnited Kingdom". */
        public String getDisplayName() {
            String country = mLocale.getDisplayCountry();
            // With no country, only the language is shown, on one line.
            return mLocale.getDisplayLanguage() + (country.isEmpty() ? "" : "\n" + country);
        }

        @Override
        public String toString() {
            return mLocale.toString();
        }
    }

    /**
     * Told about engine state; calls may come from another thread than the UI thread.
     */
    public interface TtsEngineStateListener {
        void onEngineInitialized();

        void onEngineShutdown();

        void onFetchedAllLanguages(boolean success);
    }

    private final Context mContext;
    private final AhaSettings mSettings;
    /**
     * Copy-on-write lets listeners be added or removed from any thread while a notification loop
     * iterates, without a ConcurrentModificationException.
     */
    private final List<TtsEngineStateListener> mListeners =
            new CopyOnWriteArrayList<TtsEngineStateListener>();
    private TextToSpeech mTts;
    private boolean mInitialized;
    private List<TtsLocale> mLanguages;
    private boolean mIsA2dpSource;
    /**
     * Only the latest text waits: a second speak before onInit replaces the first.
     */
    private String mPendingText;

    public TtsController(Context context, AhaSettings settings) {
        mContext = context;
        mSettings = settings;
    }

    public void addEngineStateListener(TtsEngineStateListener listener) {
        mListeners.add(listener);
    }

    public void removeEngineStateListener(TtsEngineStateListener listener) {
        mListeners.remove(listener);
    }

    /** Starts the stored engine (or the default one) unless it is already started. */
    public void createEngine() {
        if (mTts == null) {
            // The constructor returns at once, and readiness arrives later through onInit.
            mTts = new TextToSpeech(mContext, this, mSettings.getTtsEngine());
        }
    }

    @Override
    public void onInit(int status) {
        // A late callback for an engine that shutdown has already dropped is ignored.
        if (mTts == null) {
            return;
        }
        if (status != TextToSpeech.SUCCESS) {
            // shutdown runs first, so listeners hear onEngineShutdown before
            // onFetchedAllLanguages(false).
            shutdown();
            notifyFetchFailed();
            return;
        }
        mInitialized = true;
        // The languages are stored before any listener runs, so listeners can read
        // getInstalledLanguages from their callbacks.
        mLanguages = fetchInstalledLanguages();
        for (TtsEngineStateListener l : mListeners) {
            l.onEngineInitialized();
        }
        for (TtsEngineStateListener l : mListeners) {
            l.onFetchedAllLanguages(mLanguages != null);
        }
        if (mPendingText != null) {
            // The held text is spoken only after all listeners have been told. speak clears it
            // before speaking.
            speak(mPendingText);
        }
    }

    /** Ends a wait for languages that will not come, as a failed engine start does. */
    void notifyFetchFailed() {
        for (TtsEngineStateListener l : mListeners) {
            l.onFetchedAllLanguages(false);
        }
    }

    /** The languages of the engine's installed voices, sorted, or null when it gave none. */
    private List<TtsLocale> fetchInstalledLanguages() {
        Set<Voice> voices = mTts.getVoices();
        if (voices == null) {
            return null;
        }
        // Keyed by the stored form, the map both sorts the result and merges voices that share a
        // locale. Three en_GB voices give one entry.
        TreeMap<String, TtsLocale> languages = new TreeMap<String, TtsLocale>();
        for (Voice voice : voices) {
            // Voices whose data is not on the phone are skipped, so only usable languages are
            // offered.
            if (!voice.getFeatures().contains(TextToSpeech.Engine.KEY_FEATURE_NOT_INSTALLED)) {
                TtsLocale locale = new TtsLocale(voice.getLocale());
                languages.put(locale.toString(), locale);
            }
        }
        return new ArrayList<TtsLocale>(languages.values());
    }

    /** Speaks the text in the stored language; before the engine is ready it is kept until then. */
    public void speak(String text) {
        // Before readiness, createEngine does nothing when an engine is already starting, so
        // repeated calls start only one engine.
        if (!mInitialized) {
            mPendingText = text;
            createEngine();
            return;
        }
        mPendingText = null;
        // The language is read from the settings on every call, so a changed setting applies from
        // the next text.
        mTts.setLanguage(TtsLocale.toLocale(mSettings.getTtsLanguage()));
        Bundle params = new Bundle();
        params.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM,
                mIsA2dpSource ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_NOTIFICATION);
        // QUEUE_ADD appends after any text still being spoken instead of cutting it off.
        mTts.speak(text, TextToSpeech.QUEUE_ADD, params, null);
    }

    public void shutdown() {
        if (mTts != null) {
            mTts.shutdown();
            mTts = null;
        }
        // This runs even without an engine, so shutdown is always a full reset and always
        // notifies.
        mInitialized = false;
        mPendingText = null;
        for (TtsEngineStateListener l : mListeners) {
            l.onEngineShutdown();
        }
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    public boolean isInitializing() {
        return mTts != null && !mInitialized;
    }

    public boolean isSpeaking() {
        // Because mInitialized implies mTts is not null, the check avoids touching a released
        // engine.
        return mInitialized && mTts.isSpeaking();
    }

    /** Null until an engine has reported its languages. */
    public List<TtsLocale> getInstalledLanguages() {
        return mLanguages;
    }

    /** Whether the phone streams audio (A2DP) to the accessory: then speech uses the music stream. */
    public void setIsA2dpSource(boolean isA2dpSource) {
        mIsA2dpSource = isA2dpSource;
    }
}
