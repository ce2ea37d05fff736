package com.sonyericsson.j2;

import android.content.Context;
import android.content.Intent;

/**
 * Sends broadcast intents through a Context.
 */
public class AhaIntentSenderImpl implements AhaIntentSender {
    private Context context;

    /**
     * Constructor
     * @param context Context to be used for sending intents
     */
    public AhaIntentSenderImpl(Context context) {
        this.context = context;
    }

    @Override
    public void sendBroadcast(Intent intent) {
        // setFlags replaces any flags the caller set; including stopped packages lets receivers in
        // apps that have never been launched get the broadcast.
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // Stamps the sender's package so receivers can tell which application sent it.
        intent.putExtra("aha_package_name", context.getPackageName());
        AhaLog.d("Sending intent, %s, to %s.", intent.getAction(), intent.getPackage());
        context.sendBroadcast(intent);
    }
}
