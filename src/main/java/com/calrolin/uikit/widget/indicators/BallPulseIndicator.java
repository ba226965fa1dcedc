package com.calrolin.uikit.widget.indicators;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** Three balls in a row, pulsing one after another. */
public class BallPulseIndicator extends Indicator {

    @Override
    protected void draw(Canvas canvas, Paint paint, float progress) {
        Rect b = getBounds();
        float radius = Math.min(b.width() / 6f, b.height() / 2f) * 0.8f;
        float step = b.width() / 3f;
        for (int i = 0; i < 3; i++) {
            float cx = b.left + step * (i + 0.5f);
            canvas.drawCircle(cx, b.exactCenterY(), radius * pulse(progress, -i / 6f + 1f), paint);
        }
    }
}
