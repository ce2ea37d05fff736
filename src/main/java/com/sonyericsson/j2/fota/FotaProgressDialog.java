/*
 * Shows upgrade status text and a progress bar, and gets updates from the activity through
 * FotaStatusObserver. Until onCreateDialog inflates the layout, updates are held in fields and
 * applied once the layout exists. After that they go straight to the views. The bar starts
 * indeterminate and becomes determinate for the downloading status or for any progress update.
 */
package com.sonyericsson.j2.fota;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sonyericsson.j2.R;

/**
 * Shows current FotaProgress. Used to show info in fota.
 */
public class FotaProgressDialog extends FotaBaseDialog
        implements FotaActivity.FotaStatusObserver {
    /**
     * These buffered values are written only while the layout is missing.
     */
    private float mProgress;
    private int mStatusText;
    private boolean mProgressTypeIndeterminate = true;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        this.inflate(R.layout.fota_progress);

        // Replays the values buffered before the layout existed.
        setProgressType(this.mProgressTypeIndeterminate);
        setProgress(this.mProgress);
        setStatusText(this.mStatusText);

        AlertDialog.Builder builder = getAlertDialogBuilder();
        // An icon resource id of 0 means the dialog shows no icon.
        builder.setIcon(0);
        return builder.create();
    }

    private void setProgressType(boolean indeterminate) {
        if (isViewResourceMissing()) {
            this.mProgressTypeIndeterminate = indeterminate;
        } else {
            ProgressBar progressBar = (ProgressBar) getDialogLayout()
                    .findViewById(R.id.downloadProgressBar);
            if (progressBar != null) {
                progressBar.setIndeterminate(indeterminate);
            }
        }
    }

    /**
     * Set progress ratio
     *
     * @param ratio The progress ratio
     */
    public void setProgress(float ratio) {
        if (isViewResourceMissing()) {
            this.mProgress = ratio;
        } else {
            ProgressBar progressBar = (ProgressBar) getDialogLayout()
                    .findViewById(R.id.downloadProgressBar);
            if (progressBar != null) {
                // The ratio is scaled by 1000 and rounded. For example, 0.4567 gives 457 and a
                // finished download gives 1000.
                progressBar.setProgress(Math.round(ratio * 1000));
            }
        }
    }

    /**
     * Set status text
     *
     * @param statusTextResId The status text resource id
     */
    public void setStatusText(int statusTextResId) {
        // Only the downloading status gets a determinate bar. Every other status shows an
        // indeterminate one.
        if (statusTextResId == R.string.fota_downloading) {
            setProgressType(false);
        } else {
            setProgressType(true);
        }

        if (isViewResourceMissing()) {
            this.mStatusText = statusTextResId;
        } else {
            TextView tv = (TextView) getDialogLayout().findViewById(R.id.statusTextView);
            if (tv != null) {
                tv.setText(statusTextResId);
            }
        }
    }

    private boolean isViewResourceMissing() {
        return (getDialogLayout() == null);
    }

    @Override
    public void onStatusTextChanged(final int statusTextResId) {
        // Sets the bar to indeterminate first. setStatusText then switches it back to determinate
        // if the status is the downloading one.
        setProgressType(true);
        setStatusText(statusTextResId);
    }

    @Override
    public void onProgessChanged(final float ratio) {
        setProgressType(false);
        setProgress(ratio);
    }
}
