/*
 * Shows a screen-wide popup at the bottom of the screen during navigation with the destination,
 * the current location, distance and time hints, and a row of finish and continue buttons. Setters
 * push text straight into the views; showContinueButton, showFinishButton and
 * showContinueWithCountdown each leave exactly one of the two buttons visible. dismiss() clears
 * both hints, so they must be set again after the next showAt.
 */
package com.calvaza.epathmap.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvaza.epathmap.R;
import com.calvaza.location.epathmap.utils.DensityUtils;

public class NavigationBottomPopup {


    private PopupWindow popupWindow;
    private Context context;
    private View contentView;

    private TextView timeHint;
    private TextView distanceHint;
    private TextView currentText;
    private TextView destinationText;
    private TextView destinationLabel;
    private TextView destinationDetail;
    private TextView startLabel;

    private TextView startDetail;
    private Button continueButton;

    private Button finishButton;

    private final FrameLayout controlsLayout;

    /**
     * Only dismiss() writes this flag, setting it to false.
     */
    private boolean active = false;

    public NavigationBottomPopup(Context context, View.OnClickListener finishOnClickListener, View.OnClickListener continueOnClickListener) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_nav_bottom_new, null);
        destinationText = contentView.findViewById(R.id.tv_bourn);
        destinationLabel = contentView.findViewById(R.id.tv_bourn_1);
        destinationDetail = contentView.findViewById(R.id.tv_bourn_2);
        startLabel = contentView.findViewById(R.id.tv_start_1);
        startDetail = contentView.findViewById(R.id.tv_start_2);
        currentText = contentView.findViewById(R.id.tv_current);
        distanceHint = contentView.findViewById(R.id.tv_hint_distance);
        timeHint = contentView.findViewById(R.id.tv_hint_time);
        finishButton = contentView.findViewById(R.id.btn_finish);
        continueButton = contentView.findViewById(R.id.btn_continue);
        controlsLayout = contentView.findViewById(R.id.fl_controls);
        finishButton.setOnClickListener(finishOnClickListener);
        continueButton.setOnClickListener(continueOnClickListener);
        // Width is the screen width and height wraps the content; not focusable, and outside
        // touches do not dismiss it.
        popupWindow = new PopupWindow(contentView, DensityUtils.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.EpathDialogBottom);
    }

    public void setDistanceHint(String distance) {
        distanceHint.setText(distance);
    }

    public void setTimeHint(String time) {
        timeHint.setText(time);
    }

    /**
     * GONE removes the whole button row from the layout; which of the two buttons is visible is
     * kept.
     */
    public void setControlsVisible(boolean controlsVisible) {
        if (controlsVisible) {
            controlsLayout.setVisibility(View.VISIBLE);
        } else {
            controlsLayout.setVisibility(View.GONE);
        }
    }

    public void showContinueButton() {
        continueButton.setVisibility(View.VISIBLE);
        finishButton.setVisibility(View.GONE);
    }

    public void showFinishButton() {
        continueButton.setVisibility(View.GONE);
        finishButton.setVisibility(View.VISIBLE);
        // Resets the continue label to plain text, dropping any countdown suffix left by
        // showContinueWithCountdown.
        continueButton.setText(context.getString(R.string.epath_continue_navigation));
    }

    public void showContinueWithCountdown(String count) {
        continueButton.setVisibility(View.VISIBLE);
        // The count gets an "s" appended: a count of "5" gives the label, a space and "5s".
        continueButton.setText(context.getString(R.string.epath_continue_navigation) + " " + count + "s");
        finishButton.setVisibility(View.GONE);
    }

    public void showAt(View view) {
        // A second call while showing is ignored, so the popup is not shown twice.
        if (popupWindow.isShowing()) {
            return;
        }
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        if (null != popupWindow && popupWindow.isShowing()) {
            distanceHint.setText("");
            timeHint.setText("");
            active = false;
            popupWindow.dismiss();
        }
    }

    public void setDestination(String name, String address) {
        destinationText.setText(name);

        // The label wraps the resource text and the name in parentheses with a full-width colon:
        // name "Gate A" gives "(" + label + "：Gate A)".
        destinationLabel.setText("(" + context.getString(R.string.epath_destination) + "：" + name + ")");
        destinationDetail.setText(address);
    }

    public void setCurrentLocation(String name, String address) {
        currentText.setText(name);
        // Built the same way as the destination label.
        startLabel.setText("(" + context.getString(R.string.epath_current_location) + "：" + name + ")");
        startDetail.setText(address);
    }


}
