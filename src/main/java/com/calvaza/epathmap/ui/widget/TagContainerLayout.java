/*
 * A flow layout for TagView children. setTags replaces all children with one TagView per string,
 * each holding its index. The click listener reaches both the existing tags and tags added later.
 * onMeasure sizes the layout by walking the children row by row, and onLayout places them with the
 * same row-break rule against its assigned width.
 */
package com.calvaza.epathmap.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.calvaza.location.epathmap.utils.DensityUtils;

import java.util.List;

/**
 * Tags laid out left to right in rows that wrap at the layout's width.
 */
public class TagContainerLayout extends ViewGroup {

    /**
     * An 8 dp gap, used both between tags in a row and between rows.
     */
    private final int spacing;
    private TagView.OnTagClickListener listener;

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = DensityUtils.dp2px(context, 8);
    }

    public void setTags(List<String> tags) {
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            TagView tagView = new TagView(getContext(), i, tags.get(i));
            // A listener set before setTags is handed to each new tag. One set afterwards reaches
            // them through setOnTagClickListener.
            if (listener != null) {
                tagView.setOnTagClickListener(listener);
            }
            addView(tagView);
        }
    }

    public void removeAllTags() {
        removeAllViews();
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        this.listener = listener;
        // The cast holds because setTags adds only TagViews.
        for (int i = 0; i < getChildCount(); i++) {
            ((TagView) getChildAt(i)).setOnTagClickListener(listener);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // An UNSPECIFIED width gives no limit, so every tag stays on one row.
        boolean wraps = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0, y = 0, rowHeight = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The x > 0 check puts a tag wider than the row on a row of its own instead of leaving
            // an empty row before it.
            if (x > 0 && wraps && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            // x runs one spacing past the last tag, so it is taken off: tags 50 and 30 px wide
            // give x = 58, then 96, and a width of 88.
            width = Math.max(width, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The height is the rows above (y) plus the last row. resolveSize caps the size at an
        // AT_MOST limit and takes an EXACTLY size as given.
        setMeasuredDimension(
                resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows wrap at the width actually assigned, less right padding.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            // As in onMeasure, a tag that starts a row is never moved down, however wide it is.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            x += w + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
