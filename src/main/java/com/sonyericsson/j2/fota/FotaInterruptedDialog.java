/*
 * Shows the interrupted-upgrade layout with an update button and a cancel button. Each button
 * forwards to the listener the activity set on the base dialog.
 */
package com.sonyericsson.j2.fota;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.sonyericsson.j2.R;

public class FotaInterruptedDialog extends FotaBaseDialog {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The layout has to be inflated before getAlertDialogBuilder runs, because the builder
        // takes the inflated view from the base dialog.
        this.inflate(R.layout.fota_interrupted);

        AlertDialog.Builder builder = getAlertDialogBuilder();
        builder.setPositiveButton(R.string.popup_update, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int id) {
                onPositiveClick(dialog, id);
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int id) {
                onNegativeClick(dialog, id);
            }
        });
        return builder.create();
    }
}
