/*
 * Extends AlertDialog directly and remembers the button text and action, so setting one keeps the
 * other. Every setter re-registers the single positive button.
 */
package com.sollelix.android.common.view.dialog.widget.custom;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A message with one button; the button closes the dialog and runs its action.
 */
public class CustomDialog extends AlertDialog {
    private String positiveText;
    private Runnable positiveAction;

    private CustomDialog(Context context) {
        super(context);
    }

    public static CustomDialog create(Context context) {
        return new CustomDialog(context);
    }

    public CustomDialog setMessage(String message) {
        super.setMessage(message);
        return this;
    }

    public CustomDialog setPositiveText(String text) {
        // For example, setPositiveAction(r) followed by setPositiveText("OK") registers "OK" with
        // r still attached.
        return setPositiveButton(text, positiveAction);
    }

    public CustomDialog setPositiveAction(Runnable action) {
        return setPositiveButton(positiveText, action);
    }

    public CustomDialog setPositiveButton(String text, Runnable action) {
        positiveText = text;
        positiveAction = action;
        // setButton replaces any earlier positive button. It has no effect after show, so the
        // dialog must be configured before it is shown.
        setButton(BUTTON_POSITIVE, text, (dialog, which) -> {
            if (action != null) action.run();
        });
        return this;
    }
}
