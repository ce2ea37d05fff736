/*
 * Shows the call-handling settings screen. A switch placed in the action bar turns call handling
 * on or off in the shared headset settings. loadLayout rebuilds the whole body from that flag each
 * time it is called: a full settings layout with ringtone, vibration and wideband-speech controls
 * when call handling is on, or an activation layout with no controls when it is off. onCreate and
 * onResume both call loadLayout, and each switch toggle calls it again, so the screen always
 * follows the stored value.
 */
package com.velnenor.smartconnect.ryan.preferences;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.sonyericsson.j2.Aha;
import com.velnenor.smartconnect.headsetaha.HeadsetStoredAhaSettings;
import com.velnenor.smartconnect.ryan.R;

/**
 * activity with checkboxes for setting configs
 */
public class RyanCallHandlingPreferences extends Activity {

    private HeadsetStoredAhaSettings mAhaSettings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The app theme is applied before super.onCreate and before any content view is inflated,
        // so the views pick it up.
        Aha aha = (Aha)getApplication();
        aha.setAppTheme(this);

        super.onCreate(savedInstanceState);
        // Settings must be fetched here because loadLayout reads them straight away.
        mAhaSettings = (HeadsetStoredAhaSettings)aha.getAhaEngine().getAhaSettings();

        loadLayout();

        ActionBar ab = getActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(getString(R.string.call_handling));
        }

        createActionBarSwitch();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning false means no options menu is shown for this screen.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        // The up arrow in the action bar simply closes this screen, and any other item is left to
        // the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            ret = true;
        }
        if (!ret) {
            ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding on resume makes the checkboxes show any settings changed while another
        // activity was in front, such as the ringtone or HD voice screens.
        loadLayout();
    }

    private void createActionBarSwitch() {
        ActionBar actionBar = getActionBar();
        Switch actionBarSwitch = new Switch(this);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM);

        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        // Layout margins are in pixels, so this gap does not scale with screen density.
        lp.rightMargin = 20;

        actionBar.setCustomView(actionBarSwitch, lp);

        // The initial state is set before the listener is attached, so this call does not write
        // the setting back.
        actionBarSwitch.setChecked(mAhaSettings.isCallhandlingEnabled());
        actionBarSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mAhaSettings.setCallhandlingEnabled(isChecked);
                // Reloading swaps between the full settings layout and the activation layout to
                // match the new flag.
                loadLayout();
            }
        });
    }

    private void loadLayout() {
        if (mAhaSettings.isCallhandlingEnabled()) {
            // setContentView inflates fresh views, so listeners from an earlier layout are dropped
            // and are attached again below.
            setContentView(R.layout.callhandling);

            final RelativeLayout ringtone =
                    (RelativeLayout)findViewById(R.id.layoutRingtone);
            final CheckBox prefVibrate =
                    (CheckBox)findViewById(R.id.prefVibrateCallCheckBox);
            final CheckBox prefWbs =
                    (CheckBox)findViewById(R.id.prefWbsCheckBox);

            // The states are set before the listeners are attached, so restoring them does not
            // trigger any writes.
            prefVibrate.setChecked(mAhaSettings.isVibrationEnabled());
            prefWbs.setChecked(mAhaSettings.isWbsEnabled());

            ringtone.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RyanCallHandlingPreferences.this,
                            RingtoneSetting.class);
                    startActivity(intent);
                }
            });

            prefVibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mAhaSettings.enableVibration(isChecked);
                }
            });

            prefWbs.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Ticking the box never turns wideband speech on here. The box is unticked
                    // again and an info screen opens instead. That setChecked(false) fires this
                    // listener again with isChecked false, so setWbsEnabled(false) is also stored.
                    if (isChecked) {
                        ((CheckBox)buttonView).setChecked(false);

                        Intent intent = new Intent(RyanCallHandlingPreferences.this,
                                HdVoiceInfo.class);
                        startActivity(intent);
                    } else {
                        mAhaSettings.setWbsEnabled(false);
                    }
                }
            });
        } else {
            // When call handling is off, only the activation layout is shown and it gets no
            // listeners.
            setContentView(R.layout.activate_callhandling);
        }
    }
}
