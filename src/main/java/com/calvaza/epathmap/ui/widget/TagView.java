/*
 * A single-line grey chip that keeps the index it was built with. It passes taps and long presses,
 * with that index and its current text, to the listener.
 */
package com.calvaza.epathmap.ui.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.calvaza.epathmap.R;
import com.calvaza.location.epathmap.utils.DensityUtils;

/**
 * One tag of a TagContainerLayout. A tap or a long press gives the listener the tag's position
 * and text.
 */
public class TagView extends TextView {

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onTagCrossClick(int position);
    }

    private final int position;

    public TagView(Context context, int position, String text) {
        super(context);
        this.position = position;
        int padding = DensityUtils.dp2px(context, 8);
        // The 8 dp base gives 12 dp of horizontal and 4 dp of vertical padding.
        setPadding(padding * 3 / 2, padding / 2, padding * 3 / 2, padding / 2);
        setGravity(Gravity.CENTER);
        setSingleLine();
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setTextColor(getResources().getColor(R.color.tvBlack2));
        setBackgroundResource(R.color.tvGrey6);
        setText(text);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        // The listener must not be null; it is called on every tap without a check.
        setOnClickListener(v -> listener.onTagClick(position, getText().toString()));
        setOnLongClickListener(v -> {
            listener.onTagLongClick(position, getText().toString());
            // Returning true consumes the long press, so no tap is reported after it.
            return true;
        });
    }
}
