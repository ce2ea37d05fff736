/*
 * Builds a send intent that can carry several attachments, one for each stored log file, and opens
 * a chooser so the user can pick an email app to send them.
 */
package com.sonyericsson.j2.debug;

import android.content.Context;
import android.content.Intent;

import com.sonyericsson.j2.Aha;

/**
 * Send debug log
 */
public class DebugLogSender {

    private final Context mContext;

    public DebugLogSender(Context context) {
        mContext = context;
    }

    /**
     * Send logs to email
     * @param storage Storage holding the log files to attach
     */
    public void sendToEmail(DebugLogStorage storage) {
        // The subject is labelled with the marketing name from the application's device config.
        // The cast requires the application context to be an Aha.
        String name = ((Aha) mContext.getApplicationContext())
                .getLwmConfig().getDeviceConfig().getMarketingName();
        Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        sendIntent.setType("plain/text");
        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {"debuglogs@mail.example"});
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "[" + name + "] Logdump");
        // Attaches one file URI for each file in the storage's log folder. The list is empty when
        // that folder can't be read.
        sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, storage.getLogFileUris());
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Both the send intent and the chooser carry FLAG_ACTIVITY_NEW_TASK, which Android
        // requires when startActivity is called from a context that is not an activity.
        mContext.startActivity(Intent.createChooser(sendIntent, "Email logs:").addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
