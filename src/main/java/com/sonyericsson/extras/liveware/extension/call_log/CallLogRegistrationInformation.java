/*
 * Supplies the registration data a control service reads for the call log extension. It reports
 * the API versions the extension requires: control version 1 and 0 for notification, widget and
 * sensor. It builds ContentValues that name the extension and point to its icons through resource
 * URIs made from this package's name. It also checks whether a display size matches an entry in
 * CallLogExtension.DISPLAY_SIZES.
 */
package com.sonyericsson.extras.liveware.extension.call_log;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.sonyericsson.extras.liveware.extension.util.registration.RegistrationInformation;

/**
 * A registration information class for a control extension.<br/>
 * An instance of this class will be created by the control service to determine which APIs this extension supports.
 */
public class CallLogRegistrationInformation extends RegistrationInformation {

    private final Context mContext;

    /**
     * Protected constructor.
     * 
     * @param context The context.
     */
    protected CallLogRegistrationInformation(final Context context) {
        // The context is needed later for the package name and string lookups, so a null one is
        // rejected here rather than failing later inside getExtensionRegistrationConfiguration.
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }
        mContext = context;
    }

    @Override
    public int getRequiredControlApiVersion() {
        return 1;
    }

    @Override
    public int getRequiredNotificationApiVersion() {
        return 0;
    }

    @Override
    public int getRequiredWidgetApiVersion() {
        return 0;
    }

    @Override
    public int getRequiredSensorApiVersion() {
        return 0;
    }

    @Override
    public ContentValues getExtensionRegistrationConfiguration() {
        Uri iconHostapp = new Uri.Builder()
                .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(mContext.getPackageName())
                .appendPath(
                        Integer.toString(R.drawable.newman_call_log_applevel_icn))
                .build();

        Uri iconExtensionBw = new Uri.Builder()
                .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(mContext.getPackageName())
                .appendPath(Integer.toString(R.drawable.lance_call_log_applevel_icn))
                .build();

        Uri iconExtensionNewman = new Uri.Builder()
                .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(mContext.getPackageName())
                .appendPath(Integer.toString(R.drawable.newman_call_log_applevel_icn))
                .build();

        ContentValues values = new ContentValues();
        values.put("name", mContext.getResources().getString(
                R.string.extension_name));
        // The extension key is a fixed string, so every instance registers under the same key.
        values.put("extension_key", "com.sonyericsson.extras.liveware.extension.call_log.key");
        values.put("iconLargeUri", iconHostapp.toString());
        values.put("extensionIconUri", iconExtensionNewman.toString());
        values.put("extensionIconUriBlackWhite", iconExtensionBw.toString());
        return values;
    }

    @Override
    public boolean isDisplaySizeSupported(int width, int height) {
        // A size is accepted only when width and height both match the same row. A width from one
        // row paired with a height from another falls through, and an empty table always returns
        // false.
        for (int i = 0; i < CallLogExtension.DISPLAY_SIZES.length; i++) {
            if (width == CallLogExtension.DISPLAY_SIZES[i][0]
                    && height == CallLogExtension.DISPLAY_SIZES[i][1]) {
                return true;
            }
        }
        return false;
    }
}
