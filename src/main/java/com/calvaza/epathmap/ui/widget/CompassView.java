package com.calvaza.epathmap.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.calvaza.epathmap.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A compass dial with a south needle and marks on its ring.
 */
public class CompassView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float direction;
    private float needleAlpha = 1f;
    private List<Integer> marks = new ArrayList<>();

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Turns the dial by direction degrees clockwise (0 keeps south at the bottom), draws the
     * needle with alpha (0 to 1) and marks the ring at each angle of list, in degrees clockwise
     * from the dial's north.
     */
    public void setSouth(float direction, float alpha, List<Integer> list) {
        this.direction = direction;
        this.needleAlpha = alpha;
        this.marks = list;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * 0.9f;
        paint.setStrokeWidth(radius / 20);
        canvas.save();
        canvas.rotate(direction, cx, cy);
        paint.setColor(getResources().getColor(R.color.white));
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(getResources().getColor(R.color.colorPrimary));
        for (int mark : marks) {
            canvas.save();
            canvas.rotate(mark, cx, cy);
            canvas.drawLine(cx, cy - radius, cx, cy - radius * 0.8f, paint);
            canvas.restore();
        }
        paint.setColor(getResources().getColor(R.color.tvOrg1));
        paint.setAlpha((int) (needleAlpha * 255));
        canvas.drawLine(cx, cy, cx, cy + radius * 0.7f, paint);
        canvas.restore();
    }
}
