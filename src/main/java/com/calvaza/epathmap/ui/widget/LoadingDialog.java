/*
 * Wraps one ProgressDialog that the user cannot dismiss. showLoading and hideLoading check
 * isShowing first, so repeated calls do not show it twice or dismiss it twice.
 */
package com.calvaza.epathmap.ui.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A plain progress dialog shown while a query runs.
 */
public class LoadingDialog {

    private final ProgressDialog dialog;

    public LoadingDialog(Context context) {
        dialog = new ProgressDialog(context);
        // Back presses and outside taps do not close it; only hideLoading does.
        dialog.setCancelable(false);
    }

    public void showLoading() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void hideLoading() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
