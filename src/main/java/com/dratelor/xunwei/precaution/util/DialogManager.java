/*
 * Builds and shows a dialog in a single call, either a progress dialog or a two-button confirm
 * dialog. Both methods return the dialog already showing, so the caller keeps the handle it needs
 * to dismiss it.
 */
package com.dratelor.xunwei.precaution.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

public class DialogManager {

    public interface OnConfirmDialogClickListener {
        void onConfirmClicked(DialogInterface dialog, int which);

        void onCancelClicked(DialogInterface dialog, int which);
    }

    public static Dialog openLoadingDialog(Context context, String msg, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        // TextUtils.isEmpty treats null and "" alike, so both fall back to the default text.
        dialog.setMessage(TextUtils.isEmpty(msg) ? "加载中..." : msg);
        dialog.setCancelable(cancelable);
        // The dialog is shown before returning, and nothing here closes it, so the caller owns
        // dismissal.
        dialog.show();
        return dialog;
    }

    public static Dialog openConfirmDialog(Context context, String title, String msg, String ok, String cancel,
                                           boolean cancelable, final OnConfirmDialogClickListener listener) {
        // Each button passes the dialog and which (BUTTON_POSITIVE or BUTTON_NEGATIVE) to
        // listener, which is first read only at click time; AlertDialog dismisses itself after
        // either click.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirmClicked(dialog, which);
                    }
                })
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancelClicked(dialog, which);
                    }
                })
                .show();
    }
}
