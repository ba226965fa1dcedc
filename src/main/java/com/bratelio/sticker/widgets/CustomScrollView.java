package com.bratelio.sticker.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.calrolin.libs.common.R;

public class CustomScrollView extends ScrollView {

    /**
     * -1 means no limit. Only positive values cap the height.
     */
    private int maxHeight = -1;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MaxHeightViewGroup);

        if (a.hasValue(R.styleable.MaxHeightViewGroup_max_height)) {
            maxHeight = a.getDimensionPixelOffset(R.styleable.MaxHeightViewGroup_max_height, -1);
        }
    }

    @Override
    protected void onMeasure(int widthMeasuredSpec, int heightMeasuredSpec) {
        int newHeightMeasureSpec = heightMeasuredSpec;

        if (maxHeight > 0) {
            // Replaces the parent's spec completely, so the height is at most maxHeight whatever
            // the parent asked for. With a 300 px limit, taller content scrolls inside 300 px.
            newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }

        super.onMeasure(widthMeasuredSpec, newHeightMeasureSpec);
    }
}
