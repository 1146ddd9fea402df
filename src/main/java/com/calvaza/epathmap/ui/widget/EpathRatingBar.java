/*
 * Draws five star outlines side by side and fills the first countSelected of them in the accent
 * color, the rest in grey. Taps are reported to the listener as a fractional rating but do not
 * change what is drawn, so the owner calls setCountSelected to update the stars.
 */
package com.calvaza.epathmap.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calvaza.epathmap.R;

/**
 * A row of five stars, each a fifth of the width, with the first ones marked.
 */
public class EpathRatingBar extends View {

    private static final int COUNT = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    /**
     * Number of filled stars from the left. 5 or more fills all five, and 0 or less fills none.
     */
    private int countSelected;
    private OnRatingChangeListener onRatingChangeListener;

    public EpathRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountSelected(int countSelected) {
        this.countSelected = countSelected;
        invalidate();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    /**
     * A tap reports the rating at its point, in stars from the left: the middle of the fourth
     * star gives 3.5.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && onRatingChangeListener != null) {
            // A tap at x = 120 on a 400 px view gives 120 * 5 / 400 = 1.5. Releases outside the
            // view are clamped to 0 to 5.
            float rating = event.getX() * COUNT / getWidth();
            onRatingChangeListener.onRatingChange(Math.max(0, Math.min(COUNT, rating)));
        }
        // Consuming every event keeps the gesture on this view, so its ACTION_UP arrives.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() / (float) COUNT;
        // The outer radius is 45% of the smaller of the cell width and the height, so each star
        // fits its cell both ways with a margin.
        float outer = Math.min(width, getHeight()) * 0.45f;
        for (int i = 0; i < COUNT; i++) {
            star.reset();
            // Ten points, 36 degrees (PI / 5) apart, alternate outer tips and inner notches at 40%
            // radius, starting straight up at p = 0.
            for (int p = 0; p < 10; p++) {
                double angle = Math.PI * p / 5;
                float r = p % 2 == 0 ? outer : outer * 0.4f;
                float x = width * i + width / 2 + (float) (r * Math.sin(angle));
                // y subtracts the cosine because screen y grows downward, so angle 0 points up.
                float y = getHeight() / 2f - (float) (r * Math.cos(angle));
                if (p == 0) {
                    star.moveTo(x, y);
                } else {
                    star.lineTo(x, y);
                }
            }
            star.close();
            // Paint's default FILL style makes the stars solid.
            paint.setColor(getResources().getColor(i < countSelected ? R.color.colorAccent : R.color.tvGrey));
            canvas.drawPath(star, paint);
        }
    }

    public interface OnRatingChangeListener {
        void onRatingChange(float rating);
    }
}
