/*
 * Wraps an AlertDialog.Builder whose setters return this wrapper for chaining. A later call to a
 * negative-button setter replaces the earlier one, and the last call wins. show builds and shows a
 * new dialog from the builder on every call, so two calls give two dialogs.
 */
package com.sollelix.android.common.view.dialog.widget.alert;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message with a positive and, when asked for, a negative button; a button without an action
 * just closes the dialog.
 */
public class ConfirmDialog {
    private final AlertDialog.Builder builder;

    private ConfirmDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public static ConfirmDialog create(Context context) {
        return new ConfirmDialog(context);
    }

    public ConfirmDialog setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public ConfirmDialog setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public ConfirmDialog showNegativeButton() {
        // Uses the platform's cancel label. The null listener still closes the dialog when the
        // button is pressed.
        builder.setNegativeButton(android.R.string.cancel, null);
        return this;
    }

    public ConfirmDialog setNegativeButton(String text) {
        builder.setNegativeButton(text, null);
        return this;
    }

    public void show() {
        // Builder.show creates the dialog and shows it in one step, without keeping a reference to
        // it.
        builder.show();
    }
}
