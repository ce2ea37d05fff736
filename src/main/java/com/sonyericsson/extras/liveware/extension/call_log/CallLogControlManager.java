package com.sonyericsson.extras.liveware.extension.call_log;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.sonyericsson.extras.liveware.extension.util.Dbg;
import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;
import com.sonyericsson.extras.liveware.extension.util.control.ControlTouchEvent;

/**
 * A control manager is responsible for managing controls. It is possible to start, stop and change the currently
 * running control.
 */
public class CallLogControlManager extends ControlExtension {

    /**
     * Prefix for log messages.
     */
    private static final String TAG = "CallLogControlManager: ";

    /**
     * Control ID for starting call log
     */
    public static final int CONTROL_ID_SHOW_CALL_LOG = 100;

    /**
     * Control ID for starting the 'are you sure you want to call...' prompt.
     */
    public static final int CONTROL_ID_PROMPT_OUTGOING_CALL = 101;

    /**
     * The width of the display.
     */
    public static final int WIDTH = CallLogExtension.DISPLAY_SIZES[0][0];

    /**
     * The height of the display.
     */
    public static final int HEIGHT = CallLogExtension.DISPLAY_SIZES[0][1];

    /**
     * Our used bitmap config.
     */
    public static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    /**
     * This control is not started.
     */
    private static final int STATE_IDLE = 0;

    /**
     * This control is started.
     */
    private static final int STATE_STARTED = 1;

    /**
     * This control is running in foreground, i.e. it is visible.
     */
    private static final int STATE_FOREGROUND = 2;

    /**
     * Used for managing control stacking. If a new control is requested it will saved up in this variable <br>
     * so that it is possible to return back to its state. If mSavedControl != null we know that we should<br>
     * restore this control when the mCurrentControl is destroyed. If onResume() was called it will also be call<br>
     * when the control is restored.<br>
     * <br>
     */
    private ControlExtension mSavedControl = null;

    /**
     * Holds a reference to current showing control.
     */
    private ControlExtension mCurrentControl = null;

    /**
     * The current executing state.
     */
    private int mControlState = STATE_IDLE;

    /**
     * Used for creating the correct controls.
     */
    private ControlLogFactory mControlLogFactory;

    /**
     * Construct control.
     * 
     * @param context The context, required to load the images.
     * @param packageName The host application package name.
     * @param controlLogFactory Factory used for creating the controls.
     */
    public CallLogControlManager(Context context, String packageName,
            ControlLogFactory controlLogFactory) {
        super(context, packageName);
        Dbg.d(TAG + "created");
        // The factory must be set before createControl, which uses it. The constructor then makes
        // the call log control current but does not start it.
        mControlLogFactory = controlLogFactory;
        // Start with the call log control
        mCurrentControl = createControl(CONTROL_ID_SHOW_CALL_LOG, null);
    }

    @Override
    public void onDestroy() {
        Dbg.d(TAG + "onDestroy");
        // Both controls are destroyed, because one is saved while the call prompt is pushed.
        if (mCurrentControl != null) {
            mCurrentControl.onDestroy();
        }
        if (mSavedControl != null) {
            mSavedControl.onDestroy();
        }
    }

    @Override
    public void onStart() {
        Dbg.d(TAG + "onStart");

        // mControlState follows the host lifecycle. startControl and stopControl use it to bring a
        // new or restored control to the same state.
        mControlState = STATE_STARTED;
        if (mCurrentControl != null) {
            mCurrentControl.onStart();
        }
        // onStop stops the saved control too, so it is started again for stopControl to resume.
        if (mSavedControl != null) {
            mSavedControl.onStart();
        }
    }

    @Override
    public void onStop() {
        Dbg.d(TAG + "onStop");
        mControlState = STATE_IDLE;
        if (mCurrentControl != null) {
            mCurrentControl.onStop();
        }
        if (mSavedControl != null) {
            mSavedControl.onStop();
        }
    }

    @Override
    public void onPause() {
        Dbg.d(TAG + "onPause");
        // Pausing only steps back to STARTED. The host still owns a started extension.
        mControlState = STATE_STARTED;
        if (mCurrentControl != null) {
            mCurrentControl.onPause();
        }
    }

    @Override
    public void onResume() {
        Dbg.d(TAG + "onResume");
        mControlState = STATE_FOREGROUND;
        if (mCurrentControl != null) {
            mCurrentControl.onResume();
        }
    }

    /**
     * Events go only to the current control. A saved control receives nothing until it is
     * restored.
     */
    @Override
    public void onTouch(final ControlTouchEvent event) {
        Dbg.d(TAG + "onTouch");
        if (mCurrentControl != null) {
            mCurrentControl.onTouch(event);
        }
    }

    @Override
    public void onDoAction(int requestCode, Bundle data) {
        Dbg.d(TAG + "onDoAction");
        if (mCurrentControl != null) {
            mCurrentControl.onDoAction(requestCode, data);
        }
    }

    @Override
    public void onError(int errorCode) {
        Dbg.d(TAG + "onError");
        if (mCurrentControl != null) {
            mCurrentControl.onError(errorCode);
        }
    }

    @Override
    public void onKey(int action, int keyCode, long timeStamp) {
        Dbg.d(TAG + "onKey");
        if (mCurrentControl != null) {
            mCurrentControl.onKey(action, keyCode, timeStamp);
        }
    }

    /**
     * Start a control. This method should be called from the current control.
     * 
     * @param controlId The id of the control to start.
     * @param data The data to be passed to the control.
     * @param pushToStack if true, then the current control will be saved and will be possible to restore
     * by calling stopControl()
     */
    public void startControl(int controlId, Bundle data, boolean pushToStack) {
        // If the factory returns null, the current control and state stay untouched.
        ControlExtension control = createControl(controlId, data);
        if (control != null) {
            if (mCurrentControl != null) {
                // A pushed control is only paused, never stopped, so stopControl can later bring
                // it back with onResume alone, without onStart.
                if (pushToStack) {
                    // -------------
                    // push to stack
                    // -------------
                    if (mControlState == STATE_FOREGROUND) {
                        // Make current control step down to STATE_STARTED
                        mCurrentControl.onPause();
                    }

                    // Save the current control
                    mSavedControl = mCurrentControl;
                } else {
                    // ---------------------------------------------
                    // Remove current control and replace it with "control"
                    // ---------------------------------------------
                    if (mControlState == STATE_FOREGROUND) {
                        // Make current control step down to STATE_STARTED
                        mCurrentControl.onPause();

                        // Make current control step down to STATE_IDLE
                        mCurrentControl.onStop();
                    }

                    // mControlState is not changed by the branch above, so only one of the two
                    // branches runs and onStop is called once.
                    if (mControlState == STATE_STARTED) {
                        // Make current control step down to STATE_IDLE
                        mCurrentControl.onStop();
                    }

                    // Destroy the control (stops control context if any are running)
                    mCurrentControl.onDestroy();
                }
            }

            // Set current control
            mCurrentControl = control;

            // Start current control
            // Make current control step up to STATE_STARTED
            if (mCurrentControl != null) {
                // The new control always gets onStart. It gets onResume only while the manager is
                // in the foreground.
                mCurrentControl.onStart();

                if (mControlState == STATE_FOREGROUND) {
                    // Make current control step up to STATE_FOREGROUND
                    mCurrentControl.onResume();
                }
            }
        }
    }

    /**
     * Create and return a control. This method should be called from the current control.
     * 
     * @param controlId, the id of the control to be created
     * @param data, the data to be used by the created control
     * @return the created control
     */
    private ControlExtension createControl(int controlId, Bundle data) {
        // Passing this manager lets controls call startControl and stopControl on it.
        return mControlLogFactory.createControl(controlId, data, this, mHostAppPackageName);
    }

    /**
     * Stop the current control and return to the saved control if this method is called by the control. This method
     * should only be called when the current control has been started
     */
    public void stopControl() {

        // Only one saved control is kept. A push always saves whatever is current at that moment.
        if (mSavedControl != null) {
            // There was some other control that was pushed on stack (as if a 'page' was pushed on stack)
            if (mControlState == STATE_FOREGROUND) {
                // Make current control step down to STATE_STARTED
                mCurrentControl.onPause();

                // Make current control step down to STATE_IDLE
                mCurrentControl.onStop();
            }

            if (mControlState == STATE_STARTED) {
                // Make current control step down to STATE_IDLE
                mCurrentControl.onStop();
            }

            // Destroy the control (stops control context if any are running)
            mCurrentControl.onDestroy();

            // Set current control
            mCurrentControl = mSavedControl;
            // Cleared so that a further stopControl asks the host to stop the extension.
            mSavedControl = null;

            // Make current control step up to STATE_FOREGROUND
            if (mControlState == STATE_FOREGROUND) {
                // The restored control was paused but left started, so onResume is enough in the
                // foreground. Otherwise it is left started.
                mCurrentControl.onResume();
            }
        } else {
            // We don't have any saved control to return to, ask the host application to stop the
            // extension.
            stopRequest();
        }
    }

    /**
     * Get the host application package name
     * 
     * @return the host application package name
     */
    public String getHostAppPackageName() {
        return mHostAppPackageName;
    }
}
