package com.calrolin.uikit.widget.indicators;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An animated loading drawable: subclasses draw one frame for the animation's progress (0 to 1,
 * repeating every {@link #getDuration()} ms).
 */
public abstract class Indicator extends Drawable implements Animatable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private int alpha = 255;
    private float progress;

    protected Indicator() {
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidateSelf();
        });
    }

    protected long getDuration() {
        return 1000;
    }

    /** Draws the frame for progress in [0, 1). */
    protected abstract void draw(Canvas canvas, Paint paint, float progress);

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    public int getColor() {
        return paint.getColor();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        paint.setAlpha(alpha);
        draw(canvas, paint, progress);
    }

    @Override
    public void start() {
        if (!animator.isStarted()) {
            animator.setDuration(getDuration());
            animator.start();
        }
    }

    @Override
    public void stop() {
        animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /** Scale of a pulsing ball, 0.3 to 1, for a progress shifted by phase. */
    protected static float pulse(float progress, float phase) {
        float t = (progress + phase) % 1f;
        return 0.3f + 0.7f * (float) Math.abs(Math.cos(Math.PI * t));
    }
}
