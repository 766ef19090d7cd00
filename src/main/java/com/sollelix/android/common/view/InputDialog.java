/*
 * Inflates the input layout once in the constructor and keeps its title and edit views. The
 * setters return the dialog, so calls can be chained before show. The confirm button hands the
 * dialog to the confirm listener with BUTTON_POSITIVE, or just closes it when no listener is set.
 * getText reads what is in the field at the moment it is called.
 */
package com.sollelix.android.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.sollelix.android.R;

/**
 * Text entry in a dialog, one line or several, with a length cap.
 */
public class InputDialog extends Dialog {
    private final TextView titleView;
    private final EditText editText;
    private DialogInterface.OnClickListener onConfirmListener;

    public InputDialog(Context context) {
        super(context);
        setContentView(R.layout.base_input_dialog);
        titleView = findViewById(R.id.input_title);
        editText = findViewById(R.id.input_text);
        // When a listener is set, this click does not dismiss the dialog, so the listener can
        // check the text and keep the dialog open.
        findViewById(R.id.input_confirm).setOnClickListener(v -> {
            if (onConfirmListener != null) {
                onConfirmListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
            } else {
                dismiss();
            }
        });
    }

    public InputDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public InputDialog setText(String text) {
        editText.setText(text);
        // Moves the cursor to the end, so for "abc" it sits at 3 and typing continues after the
        // preset text.
        editText.setSelection(editText.getText().length());
        return this;
    }

    public InputDialog setMaxLength(int maxLength) {
        // Replaces any filters already on the field with this single length cap.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        return this;
    }

    public InputDialog setMultiLine() {
        // Combines the text class with the multi-line flag and gives the field a height of at
        // least three lines.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editText.setMinLines(3);
        return this;
    }

    /**
     * Called with this dialog when the user confirms; the listener dismisses it.
     */
    public InputDialog setOnConfirmListener(DialogInterface.OnClickListener listener) {
        onConfirmListener = listener;
        return this;
    }

    public String getText() {
        // Returns the contents as typed, with no trimming.
        return editText.getText().toString();
    }
}
