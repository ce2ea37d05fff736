package com.sonyericsson.extras.liveware.extension.call_log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sonyericsson.extras.liveware.extension.util.Dbg;

/**
 * Call log extension receiver.
 */
public class ExtensionReceiver extends BroadcastReceiver {

    /**
     * Sets the shared log tag on construction, so it is in place before onReceive logs anything.
     */
    public ExtensionReceiver() {
        Dbg.setLogTag("CallLogExtension");
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Dbg.d("onReceive: " + intent.getAction());
        // CallLogService is abstract: the manifest's intent-filter leads the intent to its concrete subclass.
        intent.setComponent(null);
        intent.setPackage(context.getPackageName());
        context.startService(intent);
    }
}
