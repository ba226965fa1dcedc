package com.bratelio.sticker.widgets.waterripple;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/** A text button that answers a touch with a ripple over its bounds. */
public class WaterRippleTextView extends AppCompatTextView {

    public WaterRippleTextView(Context context) {
        this(context, null);
    }

    public WaterRippleTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        WaterRipple.apply(this);
    }
}
