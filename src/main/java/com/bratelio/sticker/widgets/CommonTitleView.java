package com.bratelio.sticker.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A screen's title bar: a back button, the title, and a text action on the right. Back closes the
 * host activity until a screen sets its own listener.
 */
public class CommonTitleView extends LinearLayout {
    private final ImageView backView;
    private final TextView titleView;
    private final TextView rightView;

    public CommonTitleView(@NonNull Context context) {
        this(context, null);
    }

    public CommonTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float dp = context.getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (56 * dp));
        backView = new ImageView(context);
        backView.setContentDescription("back");
        backView.setImageResource(com.lokiai.facetoon.R.drawable.icon_back);
        backView.setScaleType(ImageView.ScaleType.CENTER);
        backView.setOnClickListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setPadding((int) (8 * dp), 0, (int) (8 * dp), 0);
        rightView = new TextView(context);
        rightView.setGravity(Gravity.CENTER);
        rightView.setPadding((int) (8 * dp), 0, (int) (8 * dp), 0);
        addView(backView, new LayoutParams((int) (48 * dp), (int) (48 * dp)));
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (48 * dp)));
    }

    public ImageView getBackView() {
        return backView;
    }

    public TextView getRightView() {
        return rightView;
    }

    public void setTitleText(CharSequence title) {
        titleView.setText(title);
    }

    public void setRightText(CharSequence text) {
        rightView.setText(text);
    }
}
