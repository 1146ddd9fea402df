/*
 * Full-screen popup that slides in from the bottom; its view is inflated once in the constructor
 * and reused by show and dismiss. The caller's listener handles the reset view, while the cancel
 * button only dismisses. show casts the context to Activity and checks its window focus, so it
 * must be called with an Activity context whose window already has focus.
 */
package com.calvaza.epathmap.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.calvaza.epathmap.R;
import com.calvaza.location.epathmap.utils.DensityUtils;
import com.calvaza.location.epathmap.utils.L;

/**
 * 网络信号扫描弹窗
 */
public class BluetoothScanPopup {
    private  Context context;
    private  PopupWindow popupWindow;
    private  View contentView;
    private int scanType;

    public BluetoothScanPopup(Context context, View.OnClickListener onClickListener) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_scanf_bluetooth, null);
        contentView.findViewById(R.id.fl_reset).setOnClickListener(onClickListener);
        // Sized to the whole screen in pixels; the true flag makes the popup focusable, so it
        // takes touch and key input while open.
        popupWindow = new PopupWindow(contentView,
                DensityUtils.getScreenWidth(context), DensityUtils.getScreenHeight(context), true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.EpathDialogBottom);
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void show(View rootView,int scanType) {
        try {
        this.scanType=scanType;
        // Returns early when already showing, so repeated calls don't stack windows; scanType is
        // stored before this check either way.
        if (popupWindow == null || popupWindow.isShowing()||rootView==null)
            return;
        // Without window focus the call does nothing. A BadTokenException, raised when the
        // anchor's window token is no longer valid, is logged instead of thrown.
        if (((Activity) context).hasWindowFocus())
            popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0,0);
        }catch (WindowManager.BadTokenException e) {
            L.e("发现异常",e.toString());
        }
    }

    public void  dismiss(){
        // Guarded so it can be called repeatedly or before show.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
