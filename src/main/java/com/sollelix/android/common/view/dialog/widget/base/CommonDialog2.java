/*
 * Starts with a cancel button and an OK confirm text using platform labels. build attaches the
 * confirm button with the text current at that moment and creates the dialog once. show builds on
 * first use and then reuses that dialog. The confirm listener is read when the button is clicked,
 * so it may be set after build. A confirm text set after build is not used. dismiss needs show or
 * build to have run first.
 */
package com.sollelix.android.common.view.dialog.widget.base;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A title, a message, a confirm button and, unless hidden, a cancel button; either button closes
 * it. Set up, then shown at once, or built to get a confirm listener and be shown later.
 */
public class CommonDialog2 {

    public interface OnConfirmListener {
        void onConfirm();
    }

    private final AlertDialog.Builder builder;
    private String confirmText;
    private OnConfirmListener onConfirmListener;
    private AlertDialog dialog;

    private CommonDialog2(Context context) {
        // The default cancel button stays unless setCancelText replaces it or hideCancelButton
        // removes it.
        builder = new AlertDialog.Builder(context).setNegativeButton(android.R.string.cancel, null);
        // The default confirm label is the platform OK string.
        confirmText = context.getString(android.R.string.ok);
    }

    public static CommonDialog2 create(Context context) {
        return new CommonDialog2(context);
    }

    public CommonDialog2 setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public CommonDialog2 setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public CommonDialog2 setConfirmText(String text) {
        confirmText = text;
        return this;
    }

    public CommonDialog2 setConfirm(String text, OnConfirmListener listener) {
        onConfirmListener = listener;
        return setConfirmText(text);
    }

    public CommonDialog2 setCancelText(String text) {
        builder.setNegativeButton(text, null);
        return this;
    }

    public CommonDialog2 hideCancelButton() {
        // A null text leaves the negative button out of the dialog.
        builder.setNegativeButton(null, null);
        return this;
    }

    public CommonDialog2 setOnConfirmListener(OnConfirmListener listener) {
        onConfirmListener = listener;
        return this;
    }

    public CommonDialog2 build() {
        // The listener field is read at click time, and AlertDialog closes the dialog after this
        // handler returns.
        dialog = builder.setPositiveButton(confirmText, (d, which) -> {
            if (onConfirmListener != null) {
                onConfirmListener.onConfirm();
            }
        }).create();
        return this;
    }

    public void show() {
        if (dialog == null) {
            build();
        }
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
