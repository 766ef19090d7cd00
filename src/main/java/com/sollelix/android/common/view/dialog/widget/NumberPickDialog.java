/*
 * Inflates a layout holding a title and a NumberPicker. setRange and setTitle configure it and
 * return the dialog for chaining. The confirm button closes the dialog, then hands the picked
 * value to the listener together with the dialog.
 */
package com.sollelix.android.common.view.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.sollelix.android.R;

/**
 * Picks a number in a range; the pick is handed over on confirm and the dialog closes.
 */
public class NumberPickDialog extends Dialog {

    public interface OnPickListener {
        void onPick(NumberPickDialog dialog, int number);
    }

    private final TextView titleView;
    private final NumberPicker picker;
    private OnPickListener onPickListener;

    public NumberPickDialog(Context context) {
        super(context);
        setContentView(R.layout.base_number_pick_dialog);
        titleView = findViewById(R.id.pick_title);
        picker = findViewById(R.id.pick_number);
        findViewById(R.id.pick_confirm).setOnClickListener(v -> {
            // Dismisses first, so the listener sees a closed dialog. The picker value can still be
            // read right after.
            dismiss();
            if (onPickListener != null) {
                onPickListener.onPick(this, picker.getValue());
            }
        });
    }

    /**
     * A current value outside the range starts at the nearest end.
     */
    public NumberPickDialog setRange(int max, int min, int current) {
        // Note the argument order: max, min, current. For example, setRange(10, 1, 15) gives the
        // range 1 to 10 starting at 10.
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // Clamps current into the range: 15 becomes 10, and -3 becomes 1.
        picker.setValue(Math.max(min, Math.min(max, current)));
        return this;
    }

    public NumberPickDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public NumberPickDialog setOnPickListener(OnPickListener listener) {
        onPickListener = listener;
        return this;
    }
}
