/*
 * Tells the user no upgrade is needed. It shows the app name and the accessory version text, with
 * a single OK button that forwards to the positive listener.
 */
package com.sonyericsson.j2.fota;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.sonyericsson.j2.R;

public class FotaUpgradeNotNeededDialog extends FotaBaseDialog {
    /**
     * Read only in onCreateDialog, so it has to be set before the dialog is created.
     */
    private String mAccessoryVersion;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        this.inflate(R.layout.fota_not_needed);

        setDialogText(R.id.fotaAccessoryName, getString(R.string.app_name));
        setDialogText(R.id.fotaAccessoryVersion, this.mAccessoryVersion);

        AlertDialog.Builder builder = getAlertDialogBuilder();
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(
                    final DialogInterface dialog, int id) {
                onPositiveClick(dialog, id);
            }
        });
        return builder.create();
    }

    /**
     * Sets the accessory version text shown in the dialog.
     * @param accVersionText The version text
     */
    public void setAccessoryVersion(final String accVersionText) {
        this.mAccessoryVersion = accVersionText;
    }
}
