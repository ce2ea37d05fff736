/*
 * Decides whether the package named by LwmAhaRegistratorImpl.LWM_PACKAGE_NAME is installed at a
 * high enough version, and if it is not, leads the user to its store page through a dialog.
 * isCompatibleLwmInstalled reads the package's versionCode from the PackageManager and compares it
 * with MIN_LWM_VERSION_CODE. showLwmUpgradeDialog starts UpgradeDialogActivity, which builds the
 * dialog in onCreate and finishes itself on every dismissal.
 */
package com.sonyericsson.j2.lwm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.sonyericsson.j2.R;

/**
 * Checks that a LiveWare manager (LWM) this host application works with is installed, and offers
 * its upgrade in the market otherwise.
 */
public class LwmUpgradeController {

    /** The lowest LWM version code this host application works with. */
    public static final int MIN_LWM_VERSION_CODE = 10;

    /**
     * Returns true only when the package exists and its versionCode is at least 10. For example,
     * versionCode 9 gives false and 10 gives true.
     */
    public boolean isCompatibleLwmInstalled(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(
                    LwmAhaRegistratorImpl.LWM_PACKAGE_NAME, 0).versionCode >= MIN_LWM_VERSION_CODE;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package counts as incompatible, so the caller gets false instead of an
            // exception.
            return false;
        }
    }

    /**
     * The calling activity finishes at once, so the dialog is shown by an activity of its own.
     */
    public void showLwmUpgradeDialog(Activity activity) {
        activity.startActivity(new Intent(activity, UpgradeDialogActivity.class));
    }

    /**
     * Shows the upgrade dialog and finishes when it is dismissed.
     */
    public static class UpgradeDialogActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The application context is used for the market intent because this activity finishes
            // as soon as the dialog is dismissed.
            final Context appContext = getApplicationContext();
            new AlertDialog.Builder(this)
                    .setTitle(R.string.lwm_upgrade_title)
                    .setMessage(R.string.lwm_upgrade_text)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse(
                                    "market://details?id=" + LwmAhaRegistratorImpl.LWM_PACKAGE_NAME));
                            // Starting an activity from a non-activity context needs
                            // FLAG_ACTIVITY_NEW_TASK; without it the platform throws.
                            market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            appContext.startActivity(market);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // OK, Cancel and back each dismiss the dialog, so this one place
                            // finishes the activity in every case.
                            finish();
                        }
                    })
                    .show();
        }
    }
}
