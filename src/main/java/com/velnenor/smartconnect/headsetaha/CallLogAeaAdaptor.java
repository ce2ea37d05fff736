/*
 * Wraps the built-in call log as an anonymous Aea. The constructor builds it from the
 * extension_name string, an android.resource icon URI of this package, and a name image from the
 * factory. Its sendControlIntent points each control intent at the class from
 * getCallLogServiceClass and starts that class as a service of this app.
 */
package com.velnenor.smartconnect.headsetaha;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;

import com.sonyericsson.j2.content.Aea;
import com.sonyericsson.j2.content.AhaImageFactory;

/**
 * The call log extension built into this app, as a control-API Aea whose control intents go
 * straight to the call log service (getCallLogServiceClass()).
 */
public class CallLogAeaAdaptor {

    private final Context context;
    private final Aea aea;

    public CallLogAeaAdaptor(Context context, AhaImageFactory imageFactory) {
        this.context = context;
        String name = context.getString(R.string.extension_name);
        String iconUri = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/"
                + R.drawable.newman_call_log_applevel_icn;
        aea = new Aea(getCallLogPackageName(), name, iconUri, true, false, imageFactory.createNameImage(name)) {
            @Override
            public void sendControlIntent(Intent intent) {
                // setClass replaces any component already on the intent, so whatever target the
                // caller set is overridden.
                intent.setClass(CallLogAeaAdaptor.this.context, getCallLogServiceClass());
                CallLogAeaAdaptor.this.context.startService(intent);
            }
        };
    }

    public Aea getAea() {
        return aea;
    }

    public String getCallLogPackageName() {
        return "com.sonyericsson.extras.liveware.extension.call_log";
    }

    /**
     * The concrete call log service; subclasses name it (the base has none).
     */
    protected Class<?> getCallLogServiceClass() {
        return null;
    }
}
