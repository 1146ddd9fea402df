/*
 * Shows a bottom-anchored, non-cancelable dialog for entering a name, prefilled with a default,
 * and reports the outcome through EditNameCallback. The constructor wires the close and finish
 * views and builds the window; show() opens the keyboard and displays it, and close() clears the
 * field, hides the keyboard and dismisses. Both buttons end in close(), so the field is empty on
 * every later show.
 */
package com.calvaza.epathmap.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.calvaza.epathmap.R;
import com.calvaza.location.epathmap.utils.KeyboardUtils;
import com.calvaza.location.epathmap.utils.T;

public class EditNameDialog {

    private Context context;

    private Dialog dialog;

    private View contentView;

    private EditText nameInput;

    public EditNameDialog(Context context, String defaultName, EditNameCallback callback) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_loc_share_name, null);
        nameInput = contentView.findViewById(R.id.et_name);
        nameInput.setText(defaultName);
        // The cursor goes after the prefilled text; a null default is skipped because length()
        // would throw.
        if (defaultName != null) {
            nameInput.setSelection(defaultName.length());
        }

        contentView.findViewById(R.id.iv_close).setOnClickListener(v -> {
            close();
            callback.onCancel();
        });
        contentView.findViewById(R.id.tv_finish).setOnClickListener(v -> {
            String input = nameInput.getText().toString();
            // Only whitespace counts as empty, but the untrimmed text is passed on: "  " calls
            // T.showShort and keeps the dialog open, while " Home " reaches onConfirm as " Home ".
            if (TextUtils.isEmpty(input.trim())) {
                T.showShort(R.string.epath_empty_content);
                return;
            }
            // onConfirm runs before close(), which clears the field, so the callback already holds
            // the string.
            callback.onConfirm(input);
            close();
        });
        dialog = new Dialog(context, R.style.EpathDialogBottom);
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        dialog.setCancelable(false);
    }

    public void show() {
        if (dialog.isShowing()) {
            return;
        }
        KeyboardUtils.openKeybord(context, nameInput);
        dialog.show();
    }


    public void close() {
        if (dialog != null && dialog.isShowing()) {
            nameInput.setText("");
            KeyboardUtils.closeKeybord(context, nameInput);
            dialog.dismiss();
        }
    }

    public interface EditNameCallback {
        void onConfirm(String name);

        void onCancel();
    }
}
