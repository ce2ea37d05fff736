package com.velnenor.smartconnect.ryan.call_log;

import android.content.Context;
import android.os.Bundle;

import com.sonyericsson.extras.liveware.extension.call_log.CallConfirmControl;
import com.sonyericsson.extras.liveware.extension.call_log.CallLogControlManager;

/**
 * Control for confirmation of user actions.
 */
public class RyanCallConfirmControl extends CallConfirmControl {

    /**
     * Create Call Confirm Control.
     * 
     * @param context
     *            The context
     * @param hostAppPackageName
     *            Package name of host application.
     * @param manager
     *            Manager of call registry database.
     * @param extras
     *            Extras passed on to the confirm control.
     */
    public RyanCallConfirmControl(Context context, String hostAppPackageName,
            CallLogControlManager manager, Bundle extras) {
        // Every argument is passed to the superclass unchanged and nothing is overridden, so
        // confirmation behaviour is exactly that of CallConfirmControl.
        super(context, hostAppPackageName, manager, extras);
    }
}
