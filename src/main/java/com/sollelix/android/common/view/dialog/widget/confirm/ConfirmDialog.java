/*
 * Collects a title, message, confirm text and listeners on an AlertDialog.Builder. build returns a
 * new AlertDialog for the caller to show. A cancel button exists only when setCancelText is
 * called. Each build call creates another dialog from the same settings.
 */
package com.sollelix.android.common.view.dialog.widget.confirm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A titled message with a confirm and a cancel button; the cancel button cancels the dialog, so
 * the cancel listener hears it as well as back.
 */
public class ConfirmDialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    private final AlertDialog.Builder builder;
    private String confirmText;
    private OnConfirmListener onConfirmListener;

    private ConfirmDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public static ConfirmDialog with(Context context) {
        return new ConfirmDialog(context);
    }

    public ConfirmDialog setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ConfirmDialog setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public ConfirmDialog setConfirmText(String text) {
        confirmText = text;
        return this;
    }

    public ConfirmDialog setOnConfirmListener(OnConfirmListener listener) {
        onConfirmListener = listener;
        return this;
    }

    public ConfirmDialog setCancelText(String text) {
        // Calling cancel instead of only closing the dialog makes the OnCancelListener run for
        // this button too.
        builder.setNegativeButton(text, (dialog, which) -> dialog.cancel());
        return this;
    }

    public ConfirmDialog setOnCancelListener(DialogInterface.OnCancelListener listener) {
        builder.setOnCancelListener(listener);
        return this;
    }

    public AlertDialog build() {
        // confirmText is read now, and a null text leaves no confirm button. onConfirmListener is
        // read on click, so it must be set before the button can be pressed.
        return builder.setPositiveButton(confirmText, (dialog, which) -> onConfirmListener.onConfirm()).create();
    }
}
