package com.bratelio.sticker.widgets.waterripple;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/** An image button that answers a touch with a ripple over its bounds. */
public class WaterRippleImageView extends AppCompatImageView {

    public WaterRippleImageView(Context context) {
        this(context, null);
    }

    public WaterRippleImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        WaterRipple.apply(this);
    }
}
