package com.sonyericsson.j2.fota;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sonyericsson.j2.R;

/**
 * Subclasses must call inflate in onCreateDialog before getAlertDialogBuilder or setDialogText,
 * since both use the inflated layout.
 */
public abstract class FotaBaseDialog extends DialogFragment {
    private View mLayout;

    private DialogInterface.OnClickListener mPositiveClickListener;
    private DialogInterface.OnClickListener mNegativeClickListener;
    private DialogInterface.OnCancelListener mCancelClickListener;

    /**
     * Inflates the dialog layout.
     * @param layoutId The layout resource id
     */
    protected void inflate(final int layoutId) {
        // Requires the fragment to be attached to an activity.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the builder attaches it as the dialog view.
        this.mLayout = inflater.inflate(layoutId, null);
    }

    /**
     * Creates a builder with the FOTA title and the inflated layout.
     * @return builder
     */
    protected AlertDialog.Builder getAlertDialogBuilder() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.fota_dialog_title);
        builder.setView(getDialogLayout());
        // Cancelable, so cancelling the dialog reaches onCancel and from there the cancel
        // listener.
        builder.setCancelable(true);
        return builder;
    }

    /**
     * Listeners are optional. Without one, the button only performs its default dismiss.
     */
    protected void onPositiveClick(final DialogInterface dialog, final int id) {
        if (this.mPositiveClickListener != null) {
            this.mPositiveClickListener.onClick(dialog, id);
        }
    }

    protected void onNegativeClick(final DialogInterface dialog, final int id) {
        if (this.mNegativeClickListener != null) {
            this.mNegativeClickListener.onClick(dialog, id);
        }
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        // The listener runs before the fragment's own cancel handling.
        if (this.mCancelClickListener != null) {
            this.mCancelClickListener.onCancel(dialog);
        }
        super.onCancel(dialog);
    }

    protected View getDialogLayout() {
        return this.mLayout;
    }

    protected String getDialogTitle() {
        return getString(R.string.fota_dialog_title);
    }

    /**
     * Sets the text of a TextView in the dialog layout, if present.
     * @param viewId The view id
     * @param text text
     */
    protected void setDialogText(final int viewId, final String text) {
        TextView tv = (TextView) this.mLayout.findViewById(viewId);
        if (tv != null) {
            tv.setText(text);
        }
    }

    /**
     * Set the positive OnClickListener.
     * @param positiveClickListener The new OnClickListener
     */
    public void setPositiveListener(DialogInterface.OnClickListener positiveClickListener) {
        this.mPositiveClickListener = positiveClickListener;
    }

    /**
     * Set the negative OnClickListener.
     * @param negativeClickListener The new OnClickListener
     */
    public void setNegativeListener(DialogInterface.OnClickListener negativeClickListener) {
        this.mNegativeClickListener = negativeClickListener;
    }

    /**
     * Set the cancelClickListener OnCancelListener.
     * @param cancelClickListener The new OnCancelListener
     */
    public void setCancelListener(DialogInterface.OnCancelListener cancelClickListener) {
        this.mCancelClickListener = cancelClickListener;
    }
}
