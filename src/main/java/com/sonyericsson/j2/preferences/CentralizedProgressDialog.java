/*
 * Subclass of ProgressDialog with a static show helper that creates, fills and shows an
 * indeterminate dialog in one call; the caller keeps the returned dialog to dismiss it later.
 */
package com.sonyericsson.j2.preferences;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * An indeterminate spinner centred on the screen; an empty title is not shown.
 */
public class CentralizedProgressDialog extends ProgressDialog {

    public CentralizedProgressDialog(Context context) {
        super(context);
    }

    public static CentralizedProgressDialog show(Context context, CharSequence title,
            CharSequence message) {
        CentralizedProgressDialog dialog = new CentralizedProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        // Indeterminate mode shows a spinner instead of a progress value, since no progress count
        // is ever set.
        dialog.setIndeterminate(true);
        dialog.show();
        return dialog;
    }
}
