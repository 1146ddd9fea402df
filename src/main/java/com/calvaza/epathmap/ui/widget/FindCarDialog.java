/*
 * Centred, dimmed dialog that records a parking spot. It shows the floor in orange followed by a
 * white floor suffix, the region followed by a bracketed "nearby" marker, the current time, and a
 * price with its unit. The constructor builds everything once. setFloor, setRegion and updateTime
 * rewrite single fields in place, so the same dialog can be shown again without rebuilding it. The
 * close icon, a touch outside and the back key all dismiss it, and the re-park view is wired to
 * the caller's first listener.
 */
package com.calvaza.epathmap.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvaza.epathmap.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 记录停车
 */
public class FindCarDialog {
    private View contentView;
    private Context context;
    private TextView priceView;
    private ImageView closeView;
    private TextView floorView;
    private TextView regionView;
    private TextView timeView;
    private Dialog dialog;
    private TextView reStopButton;
    private final TextView titleView;

    public FindCarDialog(Context context, String region, String floor, String price,
                         View.OnClickListener listener,
                         View.OnClickListener secondListener) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_stop_car, null);
        closeView = contentView.findViewById(R.id.iv_close_find_car);
        floorView = contentView.findViewById(R.id.tv_car_floor);
        regionView = contentView.findViewById(R.id.tv_car_resgion);
        reStopButton = contentView.findViewById(R.id.tv_re_stop_car);
        timeView = contentView.findViewById(R.id.tv_stop_car_time);
        titleView = contentView.findViewById(R.id.tv_title);
        priceView = contentView.findViewById(R.id.tv_price);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        reStopButton.setOnClickListener(listener);
        // floor must not be null, because its length sets the span range inside appendColoredText.
        appendColoredText(floor, floorView);
        appendWhiteText("层", floorView);

        // Cleared first because the append helpers add to whatever text is already there; without
        // this, repeated calls would pile up.
        regionView.setText("");
        // All four pieces use a 45 px absolute size. For example, region "B2" renders as "B2(附近)"
        // at that size.
        appendSizedText(regionView, region, 45);
        appendSizedText(regionView, "(", 45);
        appendSizedText(regionView, "附近", 45);
        appendSizedText(regionView, ")", 45);
        Date date = new Date();
        // Minute precision in the device's default locale and time zone: year-month-day, then
        // 24-hour hours and minutes.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String time = format.format(date);
        timeView.setText(time);
        // A null or empty price shows 0 followed by the unit string instead of a blank value.
        if (!TextUtils.isEmpty(price)) {
            priceView.setText(price + context.getString(R.string.epath_find_car_price_unit));
        } else {
            priceView.setText(0 + context.getString(R.string.epath_find_car_price_unit));
        }
        // Wrap-content sizing on both the content and the window attributes, with centre gravity,
        // keeps the dialog at its layout's natural size in the middle of the screen.
        dialog = new Dialog(context, R.style.EpathDialogDimEnabled);
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        dialog.setCancelable(true);
    }

    public void setFloor(String floor) {
        // Reset before appending, for the same reason as in the constructor; otherwise each call
        // would add another floor to the view.
        floorView.setText("");
        appendColoredText(floor, floorView);
        appendWhiteText("层", floorView);
    }

    public void setRegion(String region) {
        regionView.setText("");
        appendSizedText(regionView, region, 45);
        appendSizedText(regionView, "(", 45);
        appendSizedText(regionView, "附近", 45);
        appendSizedText(regionView, ")", 45);
    }

    public void showRecordSuccess(String region) {
        titleView.setText(R.string.epath_parking_record_successful);
    }

    /**
     * Stamps the view with the current time again, using the same format as the constructor.
     */
    public void updateTime() {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String time = format.format(date);
        timeView.setText(time);
    }

    private void appendColoredText(String text, TextView targetView) {
        SpannableString spannableString = new SpannableString(text);//创建对象，使用传入的字符串
        // The span covers the whole string with exclusive edges, so text appended later does not
        // take on the colour.
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.tvOrg1)),
                0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置文字的前景色
        targetView.append(spannableString);
    }

    private void appendWhiteText(String text, TextView targetView) {
        SpannableString spannableString = new SpannableString(text);//创建对象，使用传入的字符串
        spannableString.setSpan(new ForegroundColorSpan(Color.WHITE),
                0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置文字的前景色
        targetView.append(spannableString);
    }

    private void appendSizedText(TextView targetView, String text, int fontSize) {
        SpannableString spannableString = new SpannableString(text);//创建对象，使用传入的字符串
        // fontSize is in raw pixels, not scaled pixels, so the text does not follow the user's
        // font-size setting.
        spannableString.setSpan(new AbsoluteSizeSpan(fontSize),
                0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置文字大小
        targetView.append(spannableString);
    }

    public void show() {
        // Prevents a second show call on a dialog that is already open.
        if (dialog.isShowing()) {
            return;
        }
        dialog.show();
    }

    public void dismiss() {

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
