/*
 * Drives the accessory upgrade UI. In onCreate it registers a progress observer with the engine's
 * FotaController, and it removes that observer in onDestroy. Each controller callback moves its
 * work to the UI thread. There it either picks a dialog from the controller's state or forwards
 * status text and progress to the progress dialog. showLoneDialog keeps at most one dialog in
 * mCurrentDialog and dismisses the old one before adding a new one. mIsPaused is set in onPause
 * and cleared in onResume. While it is set, no dialog is added, and an interruption or completion
 * finishes the activity instead.
 */
package com.sonyericsson.j2.fota;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.sonyericsson.j2.Aha;
import com.sonyericsson.j2.AhaLog;

/**
 * FOTA activity
 */
public class FotaActivity extends FragmentActivity {

    /**
     * Tells if upgrade should start.
     */
    public static final String EXTRA_START_UPGRADE = "START_UPGRADE";

    /**
     * FotaProgressDialog implements this interface. setStatusText and setProgress forward to it
     * only while it is the registered mFotaProgressObserver.
     */
    public interface FotaStatusObserver {
        /**
         * Changes the status text.
         *
         * @param statusText The status text resource id
         */
        void onStatusTextChanged(int statusText);

        /**
         * Changes the current progress.
         *
         * @param ratio The progress as a ratio between 0 and 1.
         */
        void onProgessChanged(float ratio);
    }

    /**
     * These ids are passed to createDialog. Any id not listed falls through to the start dialog.
     */
    private static final int DIALOG_FOTA_START_ID = 0;
    private static final int DIALOG_FOTA_PROGRESS_ID = 1;
    private static final int DIALOG_FOTA_INTERRUPTED_ID = 2;
    private static final int DIALOG_FOTA_COMPLETED_ID = 3;
    private static final int DIALOG_FOTA_NOT_NEEDED_ID = 4;

    /**
     * Set each time createProgressDialog runs and cleared in onDestroy. While it is null, status
     * and progress updates are dropped.
     */
    private FotaProgressDialog mFotaProgressObserver;
    /**
     * True between onPause and onResume. Only the UI-thread runnables below and the lifecycle
     * methods read or write it, all on the UI thread.
     */
    private boolean mIsPaused;
    private FotaController mFotaController;
    /**
     * Holds the single dialog added by showLoneDialog, or null after dismissCurrentDialog.
     */
    private DialogFragment mCurrentDialog;

    /**
     * Each callback posts its work with runOnUiThread before touching fragments or views, so the
     * callbacks can be invoked from any thread.
     */
    private FotaController.ProgressObserver mProgressObserver = new FotaController.ProgressObserver() {
        @Override
        public void onConnecting() {

            runOnUiThread(new Runnable() {
                public void run() {
                    // While paused, no fragment transaction is made. onResume calls showDialog
                    // anyway, so it picks up the controller's state then.
                    if (FotaActivity.this.mIsPaused) {
                        return;
                    }
                    showDialog();
                }
            });
        }

        @Override
        public void onConnected() {

            runOnUiThread(new Runnable() {
                public void run() {
                    if (FotaActivity.this.mIsPaused) {
                        return;
                    }
                    showDialog();
                }
            });
        }

        @Override
        public void onPreparing() {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the status text changes here. The dialog that is showing stays in
                    // place.
                    setStatusText(mFotaController.getStatusTextResId());
                }
            });
        }

        @Override
        public void onDownloaded(final float ratio) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Order matters. The status update leaves the bar indeterminate unless the
                    // status is the downloading string. The progress update that follows makes the
                    // bar determinate again before it writes the ratio.
                    setStatusText(FotaActivity.this.mFotaController.getStatusTextResId());
                    setProgress(ratio);
                }
            });
        }

        @Override
        public void onInterrupted() {

            runOnUiThread(new Runnable() {
                public void run() {
                    if (FotaActivity.this.mIsPaused) {
                        // An interruption that arrives while paused ends the activity instead of
                        // leaving a dialog to show on resume.
                        finishFotaActivity();
                        return;
                    }
                    showLoneDialog(DIALOG_FOTA_INTERRUPTED_ID);
                }
            });
        }

        @Override
        public void onCompleted() {

            runOnUiThread(new Runnable() {
                public void run() {
                    if (FotaActivity.this.mIsPaused) {
                        finishFotaActivity();
                        return;
                    }
                    showLoneDialog(DIALOG_FOTA_COMPLETED_ID);
                }
            });
        }
    };

    /**
     * Replaces the current dialog with a new one for dialogId. commitAllowingStateLoss lets the
     * transaction go through even after the activity's state has been saved. The cost is that the
     * dialog is not kept in that saved state.
     */
    private void showLoneDialog(int dialogId) {
        dismissCurrentDialog();
        this.mCurrentDialog = createDialog(dialogId);
        AhaLog.d("Showing FOTA dialog %d.", dialogId);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(this.mCurrentDialog, null);
        ft.commitAllowingStateLoss();
    }

    private void dismissCurrentDialog() {
        if (this.mCurrentDialog != null) {
            // Like the commit in showLoneDialog, this works after the state has been saved.
            // Clearing the field makes a second call do nothing.
            this.mCurrentDialog.dismissAllowingStateLoss();
            this.mCurrentDialog = null;
        }
    }

    private void setStatusText(int statusTextResId) {
        // Dropped when no progress dialog has been registered.
        if (this.mFotaProgressObserver != null) {
            this.mFotaProgressObserver.onStatusTextChanged(statusTextResId);
        }
    }

    private void setProgress(float ratio) {
        if (this.mFotaProgressObserver != null) {
            this.mFotaProgressObserver.onProgessChanged(ratio);
        }
    }

    /////////////////////////////////////////////////////////////////
    // Activity stuff
    /////////////////////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme and the no-title window feature are applied before super.onCreate, so they are
        // in place when the window is set up.
        Aha app = (Aha) getApplicationContext();
        app.setAppTheme(this);

        AhaLog.d("Creating FOTA activity.");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Aha application = (Aha) getApplication();
        this.mFotaController = application.getAhaEngine().getFotaController();
        // Registered here and removed only in onDestroy, so callbacks keep arriving while the
        // activity is paused. That is why the runnables check mIsPaused.
        this.mFotaController.addProgressObserver(this.mProgressObserver);
        setTitle("FotaActivity");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        AhaLog.d("Pausing FOTA activity.");
        this.mIsPaused = true;
        super.onPause();
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        AhaLog.d("onRestoreInstanceState");

        // Rebuilds the dialog from the controller's state. onResume runs afterwards and calls
        // showDialog again, which dismisses this dialog and adds a fresh one.
        showDialog();
    }

    @Override
    protected void onResume() {
        AhaLog.d("Resuming FOTA activity.");
        this.mIsPaused = false;

        // Whatever happened while the activity was paused, the dialog is picked again from the
        // controller's current state.
        showDialog();

        super.onResume();
    }

    private void showDialog() {
        // States are checked in priority order: interrupted, completed, ongoing, recommended. For
        // example, a controller that reports both ongoing and recommended gets the progress
        // dialog. When none of them holds, the not-needed dialog is shown.
        if (this.mFotaController.isUpdateInterrupted()) {
            showLoneDialog(DIALOG_FOTA_INTERRUPTED_ID);
        } else if (mFotaController.isUpdateCompleted()) {
            showLoneDialog(DIALOG_FOTA_COMPLETED_ID);
        } else if (mFotaController.isUpdateOngoing()) {
            showLoneDialog(DIALOG_FOTA_PROGRESS_ID);
        } else if (mFotaController.isUpgradeRecommended()) {
            showLoneDialog(DIALOG_FOTA_START_ID);
        } else {
            showLoneDialog(DIALOG_FOTA_NOT_NEEDED_ID);
        }
    }

    @Override
    protected void onDestroy() {
        AhaLog.d("Destroying FOTA activity.");
        // Unregistering stops callbacks into a destroyed activity. Clearing the observer drops any
        // status or progress forwarded after this point.
        this.mFotaController.removeProgressObserver(this.mProgressObserver);
        this.mFotaProgressObserver = null;
        dismissCurrentDialog();
        super.onDestroy();
    }

    /////////////////////////////////////////////////////////////////
    // Dialog stuff
    /////////////////////////////////////////////////////////////////
    protected DialogFragment createDialog(int id) {
        DialogFragment dialog;

        switch (id) {
            case DIALOG_FOTA_PROGRESS_ID:
                dialog = createProgressDialog();
                break;

            case DIALOG_FOTA_INTERRUPTED_ID:
                dialog = createInterruptedDialog();
                break;

            case DIALOG_FOTA_COMPLETED_ID:
                dialog = createCompletedDialog();
                break;

            case DIALOG_FOTA_NOT_NEEDED_ID:
                dialog = createUpgradeNotNeededStatusDialog();
                break;

            // This shared default also catches unknown ids, so createDialog never returns null.
            case DIALOG_FOTA_START_ID:
            default:
                dialog = createStartDialog();
                break;
        }

        return dialog;
    }

    private void finishFotaActivity() {
        AhaLog.d("Finish FotaActivity.");
        finish();
    }

    private FotaStartDialog createStartDialog() {
        FotaStartDialog startDialog = new FotaStartDialog();
        // Update starts the upgrade and swaps in the progress dialog. The explicit dismiss does
        // not trigger the cancel listener, so the activity stays open.
        startDialog.setPositiveListener(new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int id) {
                dialog.dismiss();
                FotaActivity.this.mFotaController.startUpgrade();
                showLoneDialog(DIALOG_FOTA_PROGRESS_ID);
            }
        });
        startDialog.setNegativeListener(new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int id) {
                FotaActivity.this.mFotaController.ignoreUpgrade();
                // Uses cancel rather than dismiss so the cancel listener runs and finishes the
                // activity after the upgrade is ignored.
                dialog.cancel();
            }
        });
        startDialog.setCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                AhaLog.d("onCancelListener.");
                finishFotaActivity();
            }
        });
        return startDialog;
    }

    private DialogFragment createUpgradeNotNeededStatusDialog() {
        FotaUpgradeNotNeededDialog dialog = new FotaUpgradeNotNeededDialog();

        // The version text is read once, when the dialog is built, and shown in its layout.
        dialog.setAccessoryVersion(this.mFotaController.getCurrentVersionText());
        dialog.setPositiveListener(new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int id) {
                // Cancelling goes through the cancel listener, which finishes the activity.
                // Pressing OK and backing out therefore behave the same.
                dialog.cancel();
            }
        });
        dialog.setCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                finishFotaActivity();
            }
        });
        return dialog;
    }

    private FotaProgressDialog createProgressDialog() {
        FotaProgressDialog progressDialog = new FotaProgressDialog();

        // The new dialog is registered as the observer and seeded with the controller's current
        // ratio and status. It therefore shows the right state even before any callback arrives.
        setFotaProgressObserver(progressDialog);
        progressDialog.setProgress(mFotaController.getProgressRatio());
        progressDialog.setStatusText(mFotaController.getStatusTextResId());

        progressDialog.setCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                finishFotaActivity();
            }
        });

        return progressDialog;
    }

    private DialogFragment createInterruptedDialog() {
        FotaInterruptedDialog dialog = new FotaInterruptedDialog();

        dialog.setPositiveListener(new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int id) {
                // Retry works like starting from the start dialog: the upgrade restarts and the
                // progress dialog replaces this one.
                dialog.dismiss();
                FotaActivity.this.mFotaController.startUpgrade();
                showLoneDialog(DIALOG_FOTA_PROGRESS_ID);
            }
        });
        dialog.setNegativeListener(new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        dialog.setCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                // Pressing cancel or backing out resets the controller before the activity
                // finishes.
                FotaActivity.this.mFotaController.reset();
                finishFotaActivity();
            }
        });

        return dialog;
    }

    private DialogFragment createCompletedDialog() {

        FotaCompletedDialog dialog = new FotaCompletedDialog();

        dialog.setPositiveListener(new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        dialog.setCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                // Pressing OK or backing out resets the controller and then finishes the activity.
                FotaActivity.this.mFotaController.reset();
                finishFotaActivity();
            }
        });

        return dialog;
    }

    /**
     * Set this AlertDialog as a recipient of updates about progress made e.g.
     * when downloading new software. Set to null to not get any updates.
     *
     * @param fotaProgressDialog The fotaProgressDialog
     */
    public void setFotaProgressObserver(FotaProgressDialog fotaProgressDialog) {
        // Passing null makes setStatusText and setProgress forward nothing.
        this.mFotaProgressObserver = fotaProgressDialog;
    }
}
