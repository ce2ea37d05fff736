/*
 * Gives the inherited call log factory this package's two controls. Each create hook builds a new
 * instance on every call and forwards its arguments unchanged. The list control receives the
 * shared Handler; the confirm control receives the extras Bundle instead.
 */
package com.velnenor.smartconnect.ryan.call_log;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.sonyericsson.extras.liveware.extension.call_log.CallLogControlManager;
import com.sonyericsson.extras.liveware.extension.call_log.ControlLogFactory;
import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;

/**
 * A factory responsible for creating Call Log components.
 */
public class RyanCallLogControlExtensionFactory extends ControlLogFactory {

    public RyanCallLogControlExtensionFactory(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    protected ControlExtension createCallConfirmControl(Context context,
            String hostAppPackageName, CallLogControlManager manager, Bundle extras) {
        // No Handler is passed here, because the confirm control's constructor takes none.
        return new RyanCallConfirmControl(context, hostAppPackageName, manager,
                extras);
    }

    @Override
    protected ControlExtension createCallLogControl(Context context, String hostAppPackageName,
            Handler handler, CallLogControlManager manager) {
        return new RyanCallLogControl(context, hostAppPackageName, handler, manager);
    }
}
