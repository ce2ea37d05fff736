package com.sonyericsson.extras.liveware.extension.call_log;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.sonyericsson.extras.liveware.extension.util.Dbg;
import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;

/**
 * Factory that creates the call log controls by control id.
 */

public class ControlLogFactory {

    /**
     * Handler passed on to the call log control.
     */
    private final Handler mHandler;

    /**
     * The context.
     */
    private final Context mContext;

    /**
     * Create control factory.
     */
    public ControlLogFactory(Handler handler, Context context) {
        mHandler = handler;
        mContext = context;
    }

    /**
     * Creates a new control extension by control id.
     * @param controlId The control id.
     * @param layoutReference The layout reference to parse.
     * @param callLogControlManager The control manager this control should belong to.
     * @param hostAppPackageName The package name of the current host app.
     * @return A new ControlExtension, or null for an unknown control id.
     */
    public ControlExtension createControl(int controlId, Bundle layoutReference,
            CallLogControlManager callLogControlManager, String hostAppPackageName) {
        // Stays null for unknown ids, so callers must handle a null control.
        ControlExtension control = null;
        switch (controlId) {
            // Only the call log control receives the shared handler.
            case CallLogControlManager.CONTROL_ID_SHOW_CALL_LOG:
                control = createCallLogControl(mContext, hostAppPackageName, mHandler,
                        callLogControlManager);
                break;
            // Only the confirm control receives the layout reference; every other id drops the
            // bundle.
            case CallLogControlManager.CONTROL_ID_PROMPT_OUTGOING_CALL:
                control = createCallConfirmControl(mContext, hostAppPackageName,
                        callLogControlManager, layoutReference);
                break;
            default:
                // Unknown ids are logged as warnings and return null rather than throwing.
                Dbg.w("Unknown control id: " + controlId);
        }
        return control;
    }

    /**
     * Create a call confirm control.
     * @param context The context.
     * @param hostAppPackageName The package name of the current host app.
     * @param callLogControlManager The control manager this control should belong to.
     * @param layoutReference The layout to use for this control.
     * @return The control extension.
     */
    protected ControlExtension createCallConfirmControl(Context context,
            String hostAppPackageName, CallLogControlManager callLogControlManager,
            Bundle layoutReference) {
        // Protected so a subclass can substitute its own confirm control while keeping the id
        // dispatch.
        return new CallConfirmControl(context, hostAppPackageName, callLogControlManager,
                layoutReference);
    }

    /**
     * Create a call log control view.
     * @param context The context.
     * @param hostAppPackageName The package name of the current host app.
     * @param handler The handler passed to the call log control.
     * @param callLogControlManager The control manager this control should belong to.
     * @return The control extension.
     */
    protected ControlExtension createCallLogControl(Context context, String hostAppPackageName,
            Handler handler, CallLogControlManager callLogControlManager) {
        // Protected so a subclass can substitute the call log control; the handler is passed
        // through unchanged.
        return new CallLogControl(context, hostAppPackageName, handler, callLogControlManager);
    }
}
