/*
 * Seek bar screen for the accessory's ringtone volume index. The bar starts at the stored index,
 * and the listener stores every position it reaches. The OK button only closes, because nothing is
 * left to save.
 */
package com.velnenor.smartconnect.ryan.preferences;

import android.app.Activity;
import android.os.Bundle;
import android.widget.SeekBar;

import com.sonyericsson.j2.Aha;
import com.velnenor.smartconnect.headsetaha.HeadsetStoredAhaSettings;
import com.velnenor.smartconnect.ryan.R;

/**
 * Ringtone volume of the accessory: each change of the seek bar is stored at once, so the
 * accessory gets it while the user slides.
 */
public class RingtoneSetting extends Activity {

    /**
     * The bar runs from 0 to 15, which gives 16 steps.
     */
    private static final int MAX_VOLUME_INDEX = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Aha aha = (Aha)getApplication();
        aha.setAppTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seekbar);
        final HeadsetStoredAhaSettings settings =
                (HeadsetStoredAhaSettings)aha.getAhaEngine().getAhaSettings();
        SeekBar seekBar = (SeekBar)findViewById(R.id.seekbar);
        seekBar.setMax(MAX_VOLUME_INDEX);
        // The listener is attached afterwards, so setting the start position does not write the
        // setting back.
        seekBar.setProgress(settings.getRingtoneVolumeIndex());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // fromUser is ignored: any change of position, even one not made by a drag, is
                // stored at once.
                settings.setRingtoneVolumeIndex(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        findViewById(R.id.btnSeekbarOk).setOnClickListener(v -> finish());
    }
}
