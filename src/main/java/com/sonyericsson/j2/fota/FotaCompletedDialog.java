/*
 * Builds the dialog shown once a firmware update is done, from the fota_completed layout and the
 * base class's builder. Its single OK button passes its click to onPositiveClick.
 */
package com.sonyericsson.j2.fota;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.sonyericsson.j2.R;

/**
 * Tells that the update is done. Only an OK button.
 */
public class FotaCompletedDialog extends FotaBaseDialog {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        this.inflate(R.layout.fota_completed);

        AlertDialog.Builder builder = getAlertDialogBuilder();
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int id) {
                onPositiveClick(dialog, id);
            }
        });
        return builder.create();
    }
}
