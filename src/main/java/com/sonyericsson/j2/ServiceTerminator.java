/*
 * A Runnable that, when run, logs and stops the given service class with an explicit intent. It
 * keeps the context and the class only to build that intent.
 */
package com.sonyericsson.j2;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

/**
 * Stops the AHA service when the accessory asks the host application to die.
 */
public class ServiceTerminator implements Runnable {

    private final Context context;
    private final Class<? extends Service> serviceClass;

    public ServiceTerminator(Context context, Class<? extends Service> serviceClass) {
        this.context = context;
        this.serviceClass = serviceClass;
    }

    @Override
    public void run() {
        AhaLog.d("Stopping %s.", serviceClass.getSimpleName());
        context.stopService(new Intent(context, serviceClass));
    }
}
