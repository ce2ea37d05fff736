package com.sonyericsson.extras.liveware.extension.call_log;

import android.os.Handler;

import com.sonyericsson.extras.liveware.extension.util.Dbg;
import com.sonyericsson.extras.liveware.extension.util.ExtensionService;
import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;
import com.sonyericsson.extras.liveware.extension.util.registration.RegistrationInformation;

/**
 * Call log extension service. Registers the extension and creates the control
 * manager for a host application.
 */
public abstract class CallLogService extends ExtensionService {
    /**
     * Handler passed on to the created controls.
     */
    private Handler mHandler;

    /**
     * Create call log service.
     */
    public CallLogService() {
        // The base service receives this extension's package name with ".key" appended.
        super("com.sonyericsson.extras.liveware.extension.call_log" + ".key");
        // Created on the thread that constructs the service, normally the main thread, so controls
        // post their work onto that thread's looper.
        mHandler = new Handler();
    }

    @Override
    public void onCreate() {
        Dbg.d("CallService: onCreate");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Dbg.d("CallService: onDestroy");
        super.onDestroy();
    }

    @Override
    public void onRegisterResult(boolean result) {
        Dbg.d("onRegistrationResult: " + result);
        // A failed registration is only logged; nothing here retries it.
        if (!result) {
            Dbg.d("Registration failed");
        }
    }

    @Override
    protected RegistrationInformation getRegistrationInformation() {
        return new CallLogRegistrationInformation(this);
    }

    @Override
    protected boolean keepRunningWhenConnected() {
        return false;
    }

    @Override
    public ControlExtension createControlExtension(final String hostAppPackageName) {
        // Every new control manager gets its own factory, but all of those factories share this
        // service's single handler.
        return new CallLogControlManager(this, hostAppPackageName, getControlLogFactory());
    }

    /**
     * Creates and returns a new ControlLogFactory class.
     * 
     * @return The ControlLogFactory of this instance.
     */
    protected ControlLogFactory getControlLogFactory() {
        // Overridable so a subclass can supply a factory that creates different controls.
        return new ControlLogFactory(mHandler, this);
    }

}
