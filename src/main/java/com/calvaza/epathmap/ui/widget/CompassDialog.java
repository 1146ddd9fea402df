/*
 * Full-screen popup holding a compass view and an exit button, shown from the bottom of a root
 * view. show darkens the status bar while it is open. dismiss restores a colour chosen by the
 * dialogType passed to the latest show call, so show should come first for the right colour to
 * return. updateDirection passes new readings to the compass view only while the popup is visible,
 * so updates that arrive while it is hidden are dropped.
 */
package com.calvaza.epathmap.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.calvaza.epathmap.R;
import com.calvaza.epathmap.ui.utils.StatusBarUtils;
import com.calvaza.location.epathmap.utils.DensityUtils;
import com.calvaza.location.epathmap.utils.L;

import java.util.List;

public class CompassDialog {
    private  Context context;
    private  PopupWindow popupWindow;
    private  View contentView;
    private Button exitButton;
    private LinearLayout verifyLayout;
    private CompassView compassView;
    private boolean verified = false;
    private int dialogType;

    public CompassDialog(Context context) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_vertify_compass, null);
        verifyLayout = contentView.findViewById(R.id.ll_verifyCompass);
        compassView = contentView.findViewById(R.id.compas_view);
        exitButton = contentView.findViewById(R.id.bt_exit);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               dismiss();
            }
        });
        // The exit listener set above runs only on a click, and by then this window exists. The
        // true flag makes the popup focusable.
        popupWindow = new PopupWindow(contentView,
                DensityUtils.getScreenWidth(context), DensityUtils.getScreenHeight(context), true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.EpathDialogBottom);

    }

    public void show(View rootView,int dialogType) {
        try {
            this.dialogType=dialogType;
        // dialogType is stored even when the show is skipped, so a later dismiss uses the most
        // recent value.
        if (popupWindow == null || popupWindow.isShowing()||rootView==null)
            return;
        // The status bar colour changes only when the popup is actually shown.
        if (((Activity) context).hasWindowFocus()) {
            popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0,0);
            StatusBarUtils.setStatusBarColor((Activity) context, context.getResources().getColor(R.color.tvBlack2));
        }
        }catch (WindowManager.BadTokenException e) {
            L.e("发现异常",e.toString());
        }
    }

    public void  dismiss(){
        if (popupWindow != null && popupWindow.isShowing()) {
            // Types 0 and 1 get colorPrimaryDark back, and any other type gets
            // colorPrimaryTranslucent. For example, show(root, 2) followed by dismiss() restores
            // the translucent colour.
            if(dialogType==0||dialogType==1)
                StatusBarUtils.setStatusBarColor((Activity) context, context.getResources().getColor(R.color.colorPrimaryDark));
            else
                StatusBarUtils.setStatusBarColor((Activity) context, context.getResources().getColor(R.color.colorPrimaryTranslucent));
            popupWindow.dismiss();
        }
    }

    public void updateDirection(float direction, float alpha, List<Integer> list) {
        if (popupWindow != null && popupWindow.isShowing()) {
            // setSouth takes the raw values, and invalidate forces a redraw so the new heading
            // appears at once.
            compassView.setSouth(direction, alpha, list);
            compassView.invalidate();
        }
    }
}
