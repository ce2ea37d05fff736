/*
 * Screen that toggles the accessory's find signal. The button sends FindAccessory(true) or
 * FindAccessory(false) through the engine's command sender, and mSearching records which one was
 * sent last. The finish broadcast is listened for from onCreate until onDestroy. When it arrives,
 * it ends the search on screen the same way stopFinding does, but it sends no command and shows
 * the found image.
 */
package com.velnenor.smartconnect.ryan.preferences;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sonyericsson.j2.Aha;
import com.sonyericsson.j2.AhaEngine;
import com.sonyericsson.j2.commands.FindAccessory;
import com.velnenor.smartconnect.headsetaha.HeadsetStoredAhaSettings;
import com.velnenor.smartconnect.ryan.R;

/**
 * Makes the accessory signal so it can be found; the accessory's find reply (command 40) arrives
 * as {@link #FIND_RYAN_FINISH_INTENT} from RyanCommandHandler.
 */
public class FindRyan extends Activity {

    public static final String FIND_RYAN_FINISH_INTENT =
            "com.velnenor.smartconnect.ryan.preferences.FindRyan.FIND_RYAN_FINISH_INTENT";

    private AhaEngine mEngine;
    private ImageView mImage;
    private ProgressBar mProgress;
    private TextView mStatus;
    private Button mFindButton;
    /**
     * Decides what the next button press does, and whether the button label reads stop or find.
     */
    private boolean mSearching;

    private final BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mSearching = false;
            mImage.setImageResource(R.drawable.ryan_found);
            mProgress.setVisibility(View.GONE);
            mStatus.setText("");
            mFindButton.setText(R.string.find_accessory);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Aha aha = (Aha) getApplication();
        // The theme is set before super.onCreate and setContentView, so the views are built with
        // it.
        aha.setAppTheme(this);
        super.onCreate(savedInstanceState);
        mEngine = aha.getAhaEngine();
        setContentView(R.layout.find_accessory);
        mImage = (ImageView) findViewById(R.id.imgFindAccessory);
        mProgress = (ProgressBar) findViewById(R.id.progressbarFindAccessory);
        mStatus = (TextView) findViewById(R.id.txtStatus);
        mFindButton = (Button) findViewById(R.id.btnFindAccessory);
        mFindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSearching) {
                    stopFinding();
                } else {
                    startFinding();
                }
            }
        });
        // Registered for the whole life of the activity, not only while visible, so a reply that
        // comes while the screen is hidden still resets it.
        registerReceiver(mFinishReceiver, new IntentFilter(FIND_RYAN_FINISH_INTENT));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mFinishReceiver);
        super.onDestroy();
    }

    private void startFinding() {
        // The image is reset on every attempt, including when the attempt ends at once for lack of
        // a link.
        mImage.setImageResource(R.drawable.find_ryan);
        // Without a link the command would go nowhere: say so, with the time of the last link.
        if (!mEngine.getAccessoryState().isConnected()) {
            // The cast assumes the engine's settings are HeadsetStoredAhaSettings.
            long last = ((HeadsetStoredAhaSettings) mEngine.getAhaSettings()).getLastConnectedTimeStamp();
            String status = getString(R.string.accessory_not_within_range);
            // A stamp of 0 or less is read as never connected, and then only the out-of-range text
            // is shown.
            if (last > 0) {
                status += "\n" + getString(R.string.latest_connection, DateUtils.formatDateTime(this, last,
                        DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
            }
            mStatus.setText(status);
            return;
        }
        mEngine.getCommandSender().sendCommand(new FindAccessory(true));
        // The UI changes only after the command is handed on; without a link, the code returns
        // earlier and mSearching stays false.
        mSearching = true;
        mProgress.setVisibility(View.VISIBLE);
        mStatus.setText(R.string.scanning);
        mFindButton.setText(R.string.stop);
    }

    private void stopFinding() {
        // The stop command is sent whether or not a find reply has arrived.
        mEngine.getCommandSender().sendCommand(new FindAccessory(false));
        mSearching = false;
        mProgress.setVisibility(View.GONE);
        mStatus.setText("");
        mFindButton.setText(R.string.find_accessory);
    }
}
