/*
 * Shows a bottom dialog where a four-character group code is entered into a Pinview and handed to
 * OnCodeConfirmListener. The close and cancel views only call close(), so the caller learns of
 * those only through the dismiss listener, which also fires after a confirmed code. show() raises
 * the keyboard on the code field, and close() clears the value, hides the keyboard and dismisses,
 * leaving the field empty for the next show.
 */
package com.calvaza.epathmap.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.calvaza.epathmap.R;
import com.calvaza.location.epathmap.utils.DensityUtils;
import com.calvaza.location.epathmap.utils.KeyboardUtils;
import com.calvaza.location.epathmap.utils.T;

public class JoinGroupDialog {
    private Context context;

    private View contentView;

    private Dialog dialog;


    private Button cancelButton;
    private Button nextButton;

    private Pinview codeInput;

    private ImageView closeButton;

    public JoinGroupDialog(Context context, OnCodeConfirmListener onCodeConfirmListener, DialogInterface.OnDismissListener onDismissListener) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_loc_share_join, null);
        closeButton = contentView.findViewById(R.id.iv_close);
        codeInput = contentView.findViewById(R.id.pinview);
        cancelButton = contentView.findViewById(R.id.btn_cancel);
        nextButton = contentView.findViewById(R.id.btn_next);
        closeButton.setOnClickListener(v -> close());
        cancelButton.setOnClickListener(v -> close());
        nextButton.setOnClickListener(v -> {
            String code = codeInput.getValue();
            // A code of any length other than four is rejected: "123" or "12345" calls T.showShort
            // and the dialog stays open; a null value is rejected the same way.
            if (code == null || code.length() != 4) {
                T.showShort(R.string.epath_invalid_groupId);
                return;
            }
            // The listener gets the code before close() clears the field and triggers the dismiss
            // listener.
            onCodeConfirmListener.onClick(code);
            close();
        });
        dialog = new Dialog(context, R.style.EpathDialogCommon);
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        int padding = DensityUtils.dp2px(context, 16);
        // The 16 dp inset on the left, right and bottom keeps the full-width window off the screen
        // edges.
        window.getDecorView().setPadding(padding, 0, padding, padding);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        dialog.setCancelable(false);
        // The dialog can be neither cancelled nor closed by an outside touch, so within this class
        // every dismissal goes through close().
        dialog.setOnDismissListener(onDismissListener);
    }


    public void show() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        KeyboardUtils.openKeybord(context, codeInput);
        dialog.show();
    }

    public void close() {
        if (dialog != null && dialog.isShowing()) {
            codeInput.clearValue();
            KeyboardUtils.closeKeybord(context, codeInput);
            dialog.dismiss();
        }
    }

    public interface OnCodeConfirmListener {
        void onClick(String code);
    }
}
