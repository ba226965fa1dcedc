package com.bratelio.sticker.widgets.waterripple;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/** A text button: text that shows the platform's borderless ripple when pressed. */
public class WaterRippleTextView extends AppCompatTextView {

    public WaterRippleTextView(Context context) {
        this(context, null);
    }

    public WaterRippleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, value, true)) {
            setBackgroundResource(value.resourceId);
        }
        setClickable(true);
    }
}
