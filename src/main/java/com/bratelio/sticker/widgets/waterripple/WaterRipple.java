package com.bratelio.sticker.widgets.waterripple;

import android.content.res.ColorStateList;
import android.graphics.drawable.RippleDrawable;
import android.view.View;

/** The ripple both water-ripple views show in front of their content when touched. */
final class WaterRipple {
    private static final int RIPPLE_COLOR = 0x33000000;

    private WaterRipple() {
    }

    static void apply(View view) {
        view.setClickable(true);
        if (view.getForeground() == null) {
            view.setForeground(new RippleDrawable(ColorStateList.valueOf(RIPPLE_COLOR), null, null));
        }
    }
}
