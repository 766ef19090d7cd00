/*
 * Shows an alert that coins are short, with Top up and cancel buttons. show puts scene and
 * anchorId in the fragment arguments, which survive recreation of the fragment, and onCreateDialog
 * reads them back when Top up routes to /activity_user/topup as formType and hostId. A listener
 * set through setOnDismissListener runs after the fragment's own dismiss handling.
 */
package com.sollelix.android.global.bill;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sollelix.android.R;

/**
 * Not enough coins for a scene (what was being paid for); Top up opens the top-up screen for that
 * scene and anchor.
 */
public class BillsLackDialog extends DialogFragment {
    private DialogInterface.OnDismissListener onDismissListener;

    public static BillsLackDialog show(FragmentManager manager, int scene, int anchorId) {
        BillsLackDialog dialog = new BillsLackDialog();
        Bundle args = new Bundle();
        args.putInt("scene", scene);
        args.putInt("anchorId", anchorId);
        dialog.setArguments(args);
        // The tag names the fragment in the manager; the returned instance lets the caller attach
        // a dismiss listener.
        dialog.show(manager, "BillsLackDialog");
        return dialog;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        onDismissListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.bills_lack_message)
                .setPositiveButton(R.string.bills_lack_topup, (dialog, which) -> ARouter.getInstance().build("/activity_user/topup")
                        .withInt("formType", args.getInt("scene"))
                        .withInt("hostId", args.getInt("anchorId"))
                        .navigation())
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
