/*
 * Offers an upgrade. It shows the app name and the bundled firmware version, both taken from
 * string resources, with an update button and a cancel button that forward to the listeners the
 * activity set.
 */
package com.sonyericsson.j2.fota;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.sonyericsson.j2.R;

public class FotaStartDialog extends FotaBaseDialog {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        this.inflate(R.layout.fota_recommended);

        setDialogText(R.id.fotaAccessoryName, getString(R.string.app_name));
        // Produces the version label, a space, then the bundled version string.
        setDialogText(R.id.fotaAccessoryVersion,
            String.format("%s %s", getString(R.string.fota_version),
                getString(R.string.bundled_firmware_app_version)));

        AlertDialog.Builder builder = getAlertDialogBuilder();
        builder.setPositiveButton(R.string.popup_update, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int id) {
                // The base dialog forwards the click only if a positive listener was set.
                // Otherwise the click does nothing beyond the builder's default.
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
