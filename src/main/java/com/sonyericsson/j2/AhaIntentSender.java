package com.sonyericsson.j2;

import android.content.Intent;

/**
 * Interface for sending broadcast intents
 *
 */
public interface AhaIntentSender {
    /**
     * Sends a broadcast intent
     * @param intent intent to send
     */
    public void sendBroadcast(Intent intent);
}
