package com.sonyericsson.extras.liveware.extension.call_log;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.sonyericsson.extras.liveware.extension.util.Dbg;
import com.sonyericsson.extras.liveware.extension.util.SmartWirelessHeadsetProUtil;
import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;

/**
 * Control that handles a call confirmation prompt.
 */
public class CallConfirmControl extends ControlExtension {

    /**
     * True if this control was cancelled.
     */
    private boolean mIsCancelled = false;

    /**
     * The phone number to call.
     */
    private String mPhoneNumber;

    /**
     * Used to stop this control.
     */
    private final CallLogControlManager mControlManager;

    /**
     * True if "OK" is focused (and "Cancel" is unfocused).
     */
    private boolean mOkFocused;

    /**
     * Constructor.
     * 
     * @param context The context.
     * @param hostAppPackageName The host application package name.
     * @param controlManager The controlManager to use.
     * @param bundle Holds the phone number to call.
     */
    public CallConfirmControl(final Context context, final String hostAppPackageName,
            final CallLogControlManager controlManager, final Bundle bundle) {
        super(context, hostAppPackageName);

        mControlManager = controlManager;
        // The number is read under the key Intent.ACTION_CALL, the same key
        // CallLogControl.callPrompt writes. If the key is absent, the number is null.
        mPhoneNumber = bundle.getString(Intent.ACTION_CALL);
        Dbg.d("CallConfirmControl created: " + hostAppPackageName);
    }

    @Override
    public void onResume() {
        Dbg.d("CallConfirmControl started");
        // Every time the prompt becomes visible, the cancel flag is cleared and focus returns to
        // "OK".
        mIsCancelled = false;
        mOkFocused = true;
        uppdateFullScreen();
    }

    private void dialNumber() {
        String uri = "tel:" + mPhoneNumber;
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
        // This flag is required to start an activity from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    public void onKey(int action, int keyCode, long timeStamp) {
        // Only react on key release
        if (action != 1) {
            return;
        }
        // Key 1 acts on the focused button. Keys 2 and 3 both just flip focus, because there are
        // only two buttons.
        switch (keyCode) {
            case 1:
                if (mOkFocused) {
                    dialNumber();
                } else {
                    // Set before stopControl because the manager pauses this control while tearing
                    // it down. The flag makes onPause skip stopRequest, so the saved call log
                    // control is restored instead of the whole extension stopping.
                    mIsCancelled = true;
                    mControlManager.stopControl();
                }
                break;
            case 2:
            case 3:
                // Toggle focus between "OK" and "Cancel"
                mOkFocused = !mOkFocused;
                uppdateFullScreen();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStop() {
        // Do nothing.
    }

    @Override
    public void onPause() {
        // A pause that is not a cancel comes from the host leaving, so the host is asked to stop
        // the extension.
        if (!mIsCancelled) {
            stopRequest();
        }
    }

    @Override
    public void onStart() {
        // No action.
    }

    @Override
    public void onDoAction(final int requestCode, final Bundle bundle) {
        // No action.
    }

    private void uppdateFullScreen() {
        String prompt = mContext.getString(R.string.make_call_prompt);
        showBitmap(SmartWirelessHeadsetProUtil.getConfirmBitmap(mContext, prompt, mOkFocused,
                false));
    }
}
