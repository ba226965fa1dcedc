package com.calrolin.uikit.widget.indicators;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** Three balls; the middle one beats against the outer two. */
public class BallBeatIndicator extends Indicator {

    @Override
    protected long getDuration() {
        return 700;
    }

    @Override
    protected void draw(Canvas canvas, Paint paint, float progress) {
        Rect b = getBounds();
        float radius = Math.min(b.width() / 6f, b.height() / 2f) * 0.8f;
        float step = b.width() / 3f;
        int alpha = paint.getAlpha();
        for (int i = 0; i < 3; i++) {
            float scale = pulse(progress, i == 1 ? 0.5f : 0f);
            paint.setAlpha((int) (alpha * scale));
            canvas.drawCircle(b.left + step * (i + 0.5f), b.exactCenterY(), radius * scale, paint);
        }
        paint.setAlpha(alpha);
    }
}
