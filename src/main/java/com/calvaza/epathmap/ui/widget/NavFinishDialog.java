/*
 * Shows a full-width bottom dialog that summarises a finished navigation and collects feedback: a
 * star score, four preset comment boxes and free text. Callers fill it through setStartTime,
 * setEndTime and setResult, and their upload listener reads the answers back through getScore,
 * getSelectedComments and getContent. The checkbox change listener keeps selectedComments in step
 * with the boxes, and the rating listener turns a rating into score and a label. reset() clears
 * the inputs and dismisses, but only while the dialog is showing.
 */
package com.calvaza.epathmap.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvaza.epathmap.R;
import com.calvaza.location.epathmap.utils.L;

import java.util.ArrayList;

public class NavFinishDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private Context context;
    private Dialog dialog;

    private View contentView;

    private EpathRatingBar ratingBar;

    private CheckBox commentBox1;

    private CheckBox commentBox2;

    private CheckBox commentBox3;

    private CheckBox commentBox4;

    private TextView uploadButton;

    private EditText contentInput;

    private TextView startText;

    /**
     * Kept so getStartTime returns what was last set; null before any call.
     */
    private String startTime;

    private TextView endText;

    private String endTime;

    private TextView distanceText;

    private ImageView closeButton;

    private TextView minutesText;

    private TextView rateValueText;


    /**
     * Raw list of the strings from R.string.epath_comment1 to epath_comment4, in the order the
     * boxes were checked.
     */
    private ArrayList selectedComments;


    /**
     * Rounded-up rating; 0 until the rating listener first fires, and only that listener changes
     * it.
     */
    private int score;

    public NavFinishDialog(Context context, View.OnClickListener closeListener, View.OnClickListener uploadListener) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_nav_finish_bottom, null);
        commentBox1 = contentView.findViewById(R.id.cv_checkBox1);
        commentBox1.setOnCheckedChangeListener(this);
        commentBox2 = contentView.findViewById(R.id.cv_checkBox2);
        commentBox2.setOnCheckedChangeListener(this);
        commentBox3 = contentView.findViewById(R.id.cv_checkBox3);
        commentBox3.setOnCheckedChangeListener(this);
        commentBox4 = contentView.findViewById(R.id.cv_checkBox4);
        commentBox4.setOnCheckedChangeListener(this);
        contentInput = contentView.findViewById(R.id.tv_content);
        uploadButton = contentView.findViewById(R.id.tv_upload);
        // The upload view only runs the caller's listener, which reads the answers through the
        // getters.
        uploadButton.setOnClickListener(uploadListener);
        closeButton = contentView.findViewById(R.id.iv_close);
        startText = contentView.findViewById(R.id.tv_start);
        endText = contentView.findViewById(R.id.tv_end);
        rateValueText = contentView.findViewById(R.id.tv_rate_value);
        distanceText = contentView.findViewById(R.id.tv_result_distance);
        minutesText = contentView.findViewById(R.id.tv_result_minutes);

        // The close view likewise only runs the caller's listener; only reset() dismisses the
        // dialog.
        closeButton.setOnClickListener(closeListener);
        ratingBar = contentView.findViewById(R.id.rc_rate);
        // The bar starts with five selected while score is still 0, so getScore reports 0 until
        // the user rates.
        ratingBar.setCountSelected(5);
        ratingBar.setOnRatingChangeListener(rating -> {

            // Rounded up, so 3.2 and 3.9 both give 4 and select R.string.epath_appraise_satisfied.
            score = (int) Math.ceil(rating);

            L.e("ddd", "score+" + score);
            // Default label for any score outside 1 to 4, which covers 5.
            String result = context.getString(R.string.epath_appraise_highly_recommended);

            switch (score) {
                case 1:
                    result = context.getString(R.string.epath_appraise_can_not_bear);
                    break;
                case 2:
                    result = context.getString(R.string.epath_appraise_just_passabler);
                    break;
                case 3:
                    result = context.getString(R.string.epath_appraise_make_persistent_efforts);
                    break;
                case 4:
                    result = context.getString(R.string.epath_appraise_satisfied);
                    break;
            }
            rateValueText.setText(result);
            // The bar is redrawn with the rounded count, so a 3.2 rating shows four selected.
            ratingBar.setCountSelected(score);
        });

        selectedComments = new ArrayList();

        dialog = new Dialog(context, R.style.EpathDialogCommon);
        // The content fills the dialog, while the window is full width, wraps its height, sits at
        // the bottom and has its decor padding removed.
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        dialog.setCancelable(false);
    }


    /**
     * Does not reset inputs; a second call while showing is ignored.
     */
    public void show() {
        if (dialog.isShowing()) {
            return;
        }
        dialog.show();
    }

    /**
     * Stored and shown as given, with no formatting applied.
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
        startText.setText(startTime);
    }

    public String getStartTime() {
        return startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
        endText.setText(endTime);
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * Both values are shown exactly as passed, with no units added here.
     */
    public void setResult(String distance, String minutes) {
        distanceText.setText(distance);
        minutesText.setText(minutes);
    }

    public void reset() {
        // Nothing is cleared unless the dialog is showing. Unchecking a checked box fires
        // onCheckedChanged, which removes its string and restores the grey text; score is not
        // touched here.
        if (dialog != null && dialog.isShowing()) {
            ratingBar.setCountSelected(0);
            commentBox1.setChecked(false);
            commentBox2.setChecked(false);
            commentBox3.setChecked(false);
            commentBox4.setChecked(false);
            contentInput.setText("");
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cv_checkBox1) {
            if (commentBox1.isSelected()) {
                commentBox1.setTextColor(context.getResources().getColor(R.color.blue_a1));
                if (!selectedComments.contains(context.getString(R.string.epath_comment1))) {
                    selectedComments.add(context.getString(R.string.epath_comment1));
                }
            } else {
                commentBox1.setTextColor(context.getResources().getColor(R.color.tvGrey));
                selectedComments.remove(context.getString(R.string.epath_comment1));

            }
        } else if (v.getId() == R.id.cv_checkBox2) {
            if (commentBox2.isSelected()) {
                commentBox2.setTextColor(context.getResources().getColor(R.color.blue_a1));
                if (!selectedComments.contains(context.getString(R.string.epath_comment2))) {
                    selectedComments.add(context.getString(R.string.epath_comment2));
                }
            } else {
                commentBox2.setTextColor(context.getResources().getColor(R.color.tvGrey));
                selectedComments.remove(context.getString(R.string.epath_comment2));
            }
        } else if (v.getId() == R.id.cv_checkBox3) {
            if (commentBox3.isSelected()) {
                commentBox3.setTextColor(context.getResources().getColor(R.color.blue_a1));
                if (!selectedComments.contains(context.getString(R.string.epath_comment3))) {
                    selectedComments.add(context.getString(R.string.epath_comment3));
                }
            } else {
                commentBox3.setTextColor(context.getResources().getColor(R.color.tvGrey));
                selectedComments.remove(context.getString(R.string.epath_comment3));
            }
        } else if (v.getId() == R.id.cv_checkBox4) {
            if (commentBox4.isSelected()) {
                commentBox4.setTextColor(context.getResources().getColor(R.color.blue_a1));
                if (!selectedComments.contains(context.getString(R.string.epath_comment4))) {
                    selectedComments.add(context.getString(R.string.epath_comment4));
                }
            } else {
                commentBox4.setTextColor(context.getResources().getColor(R.color.tvGrey));
                selectedComments.remove(context.getString(R.string.epath_comment4));
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


        // Each box maps to its own comment string: checking adds it and turns the text blue,
        // unchecking removes one equal copy and turns it grey.
        if (buttonView.getId() == R.id.cv_checkBox1) {
            if (isChecked) {
                commentBox1.setTextColor(context.getResources().getColor(R.color.blue_a1));
                // No contains() check here; this relies on the listener firing only when the
                // checked state actually changes.
                selectedComments.add(context.getString(R.string.epath_comment1));
            } else {
                commentBox1.setTextColor(context.getResources().getColor(R.color.tvGrey));
                // ArrayList.remove(Object) compares with equals, so a freshly fetched string
                // removes the stored one.
                selectedComments.remove(context.getString(R.string.epath_comment1));

            }
        } else if (buttonView.getId() == R.id.cv_checkBox2) {
            if (isChecked) {
                commentBox2.setTextColor(context.getResources().getColor(R.color.blue_a1));
                selectedComments.add(context.getString(R.string.epath_comment2));
            } else {
                selectedComments.remove(context.getString(R.string.epath_comment2));
                commentBox2.setTextColor(context.getResources().getColor(R.color.tvGrey));
            }
        } else if (buttonView.getId() == R.id.cv_checkBox3) {
            if (isChecked) {
                commentBox3.setTextColor(context.getResources().getColor(R.color.blue_a1));
                selectedComments.add(context.getString(R.string.epath_comment3));
            } else {
                commentBox3.setTextColor(context.getResources().getColor(R.color.tvGrey));
                selectedComments.remove(context.getString(R.string.epath_comment3));
            }
        } else if (buttonView.getId() == R.id.cv_checkBox4) {
            if (isChecked) {
                selectedComments.add(context.getString(R.string.epath_comment4));
                commentBox4.setTextColor(context.getResources().getColor(R.color.blue_a1));
            } else {
                commentBox4.setTextColor(context.getResources().getColor(R.color.tvGrey));
                selectedComments.remove(context.getString(R.string.epath_comment4));
            }
        }

    }

    /**
     * Callers get the live list, not a copy; changing it changes the dialog's state.
     */
    public ArrayList getSelectedComments() {
        return selectedComments;
    }

    /**
     * Text as typed, untrimmed; empty after reset().
     */
    public String getContent() {
        return contentInput.getText().toString();
    }

    public int getScore() {
        return score;
    }
}
