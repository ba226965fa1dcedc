/*
 * A ScrollView whose height can be capped by an optional max_height attribute. Below the cap it
 * wraps its content; above it, the content scrolls.
 */
package com.bratelio.sticker.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.calrolin.libs.common.R;

public class CustomScrollView extends ScrollView {

    private int maxHeight = -1;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    /**
     * Without attributes, or without max_height, maxHeight stays -1, which onMeasure treats as no
     * limit.
     */
    private void readAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MaxHeightViewGroup);

        if (a.hasValue(R.styleable.MaxHeightViewGroup_max_height)) {
            maxHeight = a.getDimensionPixelOffset(R.styleable.MaxHeightViewGroup_max_height, -1);
        }
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasuredSpec, int heightMeasuredSpec) {
        int newHeightMeasureSpec = heightMeasuredSpec;

        if (maxHeight > 0) {
            // Caps the height at maxHeight, or at the parent's size when that is smaller.
            // With a 300 px limit, taller content scrolls inside 300 px.
            int size = maxHeight;
            if (MeasureSpec.getMode(heightMeasuredSpec) != MeasureSpec.UNSPECIFIED) {
                size = Math.min(size, MeasureSpec.getSize(heightMeasuredSpec));
            }
            // AT_MOST lets shorter content keep its own height, while the cap still bounds taller
            // content.
            newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
        }

        super.onMeasure(widthMeasuredSpec, newHeightMeasureSpec);
    }
}
