/*
 * Icon preference row whose layout carries a Switch that mirrors a headset setting instead of the
 * preference's own stored value. The constructor reads the icon, filter, url and setting resource
 * id from attributes in the library's XML namespace. onBindView finds the switch in the inflated
 * row, and updateSwitch sets its checked state from the application's HeadsetStoredAhaSettings.
 * updateSwitch can be called again later to refresh the switch after the setting changes; it does
 * nothing before a view has been bound.
 */
package com.velnenor.smartconnect.headsetaha.preferences;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Switch;

import com.sonyericsson.j2.Aha;
import com.sonyericsson.j2.preferences.IconPreference;
import com.velnenor.smartconnect.headsetaha.HeadsetStoredAhaSettings;
import com.velnenor.smartconnect.headsetaha.R;

/**
 * A preference that uses a switch as widget layout.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class IconSwitchPreference extends IconPreference {

    /**
     * Resource id of the setting the switch reflects, or 0 when the XML has no switchPref
     * attribute.
     */
    private int mSwitchPrefResId;
    private Switch mSwitch;
    /**
     * Kept to reach the application, and through it the engine settings, whenever updateSwitch
     * runs.
     */
    private Context mContext;

    public IconSwitchPreference(Context context) {
        this(context, null);
    }

    public IconSwitchPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Every constructor ends up here, so every instance uses the switch layout.
        setLayoutResource(R.layout.preference_icon_switch);
        if (attrs != null) {
            int iconId = attrs.getAttributeResourceValue(
                    "http://schemas.android.com/apk/lib/com.sonyericsson.j2", "icon", 0);
            mIcon = context.getResources().getDrawable(iconId);
            mFilter = attrs.getAttributeValue(
                    "http://schemas.android.com/apk/lib/com.sonyericsson.j2", "filter");
            mUrl = attrs.getAttributeValue(
                    "http://schemas.android.com/apk/lib/com.sonyericsson.j2", "url");
            mSwitchPrefResId = attrs.getAttributeResourceValue(
                    "http://schemas.android.com/apk/lib/com.sonyericsson.j2", "switchPref", 0);
        }
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        // Holds the switch of the most recently bound view, so later updateSwitch calls act on the
        // row that is currently shown.
        mSwitch = (Switch)view.findViewById(R.id.menu_switch);
        updateSwitch();
    }

    public void updateSwitch() {
        if (mSwitch != null) {
            // The application context must be an Aha whose engine holds HeadsetStoredAhaSettings,
            // or the casts fail.
            Aha aha = (Aha)mContext.getApplicationContext();
            HeadsetStoredAhaSettings ahaSettings =
                    (HeadsetStoredAhaSettings)aha.getAhaEngine().getAhaSettings();
            mSwitch.setChecked(ahaSettings.isSettingEnabled(mSwitchPrefResId));
        }
    }

}
