// Small replacement for the extension-helper library, which no registry serves.
package com.sonyericsson.extras.liveware.extension.util.control;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.sonyericsson.extras.liveware.extension.util.ExtensionService;
import com.sonyericsson.j2.content.ControlLevelAeaStack;

import java.io.ByteArrayOutputStream;

/**
 * One control of an extension for one host application. The callbacks do nothing by default.
 */
public abstract class ControlExtension {
    protected final Context mContext;
    protected final String mHostAppPackageName;
    /** Decodes resources at their pixel size; the controls draw at exact pixel positions. */
    protected final BitmapFactory.Options mBitmapOptions = new BitmapFactory.Options();

    public ControlExtension(Context context, String hostAppPackageName) {
        mContext = context;
        mHostAppPackageName = hostAppPackageName;
        mBitmapOptions.inScaled = false;
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void onKey(int action, int keyCode, long timeStamp) {
    }

    public void onTouch(ControlTouchEvent event) {
    }

    public void onDoAction(int requestCode, Bundle data) {
    }

    public void onError(int errorCode) {
    }

    /**
     * Sends the bitmap as a PNG to the host, which shows it on the accessory.
     */
    protected void showBitmap(Bitmap bitmap) {
        // Only an image and a stop request reach the host here; the library's class also has
        // requests such as vibration, LEDs and screen state.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        sendToHost(new Intent(ControlLevelAeaStack.ACTION_SHOW_IMAGE)
                .putExtra(ControlLevelAeaStack.EXTRA_IMAGE, png.toByteArray()));
    }

    /**
     * Asks the host to stop this extension.
     */
    protected void stopRequest() {
        sendToHost(new Intent(ControlLevelAeaStack.ACTION_STOP_REQUEST));
    }

    private void sendToHost(Intent intent) {
        // The host knows the extension by the package it addressed the control intents to.
        String extensionPackage = mContext instanceof ExtensionService
                ? ((ExtensionService) mContext).getExtensionPackage() : mContext.getPackageName();
        intent.putExtra(ControlLevelAeaStack.EXTRA_EXTENSION_PACKAGE, extensionPackage);
        intent.setPackage(mHostAppPackageName);
        mContext.sendBroadcast(intent);
    }
}
