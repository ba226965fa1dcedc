package com.calrolin.uikit.widget.indicators;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/** A pulsing ball inside two rotating arcs. */
public class BallClipRotatePulseIndicator extends Indicator {

    private final RectF arc = new RectF();

    @Override
    protected void draw(Canvas canvas, Paint paint, float progress) {
        Rect b = getBounds();
        float cx = b.exactCenterX();
        float cy = b.exactCenterY();
        float radius = Math.min(b.width(), b.height()) / 2f;
        canvas.drawCircle(cx, cy, radius * 0.3f * pulse(progress, 0f), paint);

        float stroke = radius * 0.1f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        arc.set(cx - radius + stroke, cy - radius + stroke, cx + radius - stroke, cy + radius - stroke);
        float angle = 360f * progress;
        canvas.drawArc(arc, angle + 45, 90, false, paint);
        canvas.drawArc(arc, angle + 225, 90, false, paint);
        paint.setStyle(Paint.Style.FILL);
    }
}
