// Small replacement for the extension-helper library, which no registry serves.
package com.sonyericsson.extras.liveware.extension.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;
import com.sonyericsson.extras.liveware.extension.util.control.ControlTouchEvent;
import com.sonyericsson.extras.liveware.extension.util.registration.RegistrationInformation;

import static com.sonyericsson.j2.content.ControlLevelAeaStack.*;

import java.util.HashMap;

/**
 * Service of an extension: takes the host's control intents to one control per host application.
 */
public abstract class ExtensionService extends Service {
    protected final String mExtensionKey;
    private final HashMap<String, ControlExtension> mControls = new HashMap<String, ControlExtension>();
    private String mExtensionPackage;

    public ExtensionService(String extensionKey) {
        mExtensionKey = extensionKey;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();
        String host = intent.getStringExtra(EXTRA_HOST_PACKAGE);
        mExtensionPackage = intent.getStringExtra(EXTRA_EXTENSION_PACKAGE);
        ControlExtension control = mControls.get(host);
        if (ACTION_START.equals(action)) {
            if (control == null) {
                control = createControlExtension(host);
                mControls.put(host, control);
            }
            control.onStart();
            control.onResume();
        } else if (control == null) {
            Dbg.d("No control for " + action + " from " + host);
        } else if (ACTION_STOP.equals(action)) {
            mControls.remove(host);
            control.onStop();
            control.onDestroy();
        } else if (ACTION_PAUSE.equals(action)) {
            control.onPause();
        } else if (ACTION_RESUME.equals(action)) {
            control.onResume();
        } else if (ACTION_KEY.equals(action)) {
            control.onKey(intent.getIntExtra(EXTRA_KEY_ACTION, 0), intent.getIntExtra(EXTRA_KEY_CODE, 0),
                    intent.getLongExtra(EXTRA_TIMESTAMP, 0));
        } else if (ACTION_TOUCH.equals(action)) {
            control.onTouch(new ControlTouchEvent(intent.getIntExtra(EXTRA_KEY_ACTION, 0),
                    intent.getLongExtra(EXTRA_TIMESTAMP, 0)));
        } else if (ACTION_ERROR.equals(action)) {
            control.onError(intent.getIntExtra(EXTRA_ERROR_CODE, 0));
        }
        if (mControls.isEmpty() && !keepRunningWhenConnected()) {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    /**
     * The package the host addresses this extension by (its own package when the host names none).
     */
    public String getExtensionPackage() {
        return mExtensionPackage != null ? mExtensionPackage : getPackageName();
    }

    /**
     * Never called in this stub, which registers nothing with the host; the library's service
     * calls it after registering the extension.
     */
    public void onRegisterResult(boolean success) {
    }

    protected abstract RegistrationInformation getRegistrationInformation();

    protected abstract boolean keepRunningWhenConnected();

    public ControlExtension createControlExtension(String hostAppPackageName) {
        return null;
    }
}
