package com.calrolin.uikit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calrolin.uikit.widget.indicators.BallPulseIndicator;
import com.calrolin.uikit.widget.indicators.Indicator;

/**
 * Shows an animated {@link Indicator} (three pulsing balls unless another is set), 48dp square when
 * its size is not given.
 */
public class AVLoadingIndicatorView extends View {

    private Indicator indicator;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setIndicator(new BallPulseIndicator());
    }

    public void setIndicator(Indicator indicator) {
        if (this.indicator != null) {
            this.indicator.stop();
            this.indicator.setCallback(null);
        }
        this.indicator = indicator;
        indicator.setCallback(this);
        if (getVisibility() == VISIBLE && isAttachedToWindow()) {
            indicator.start();
        }
        invalidate();
    }

    public Indicator getIndicator() {
        return indicator;
    }

    public void setIndicatorColor(int color) {
        indicator.setColor(color);
    }

    public void show() {
        setVisibility(VISIBLE);
        indicator.start();
    }

    public void hide() {
        indicator.stop();
        setVisibility(GONE);
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        return who == indicator || super.verifyDrawable(who);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        indicator.setBounds(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        indicator.draw(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == VISIBLE) {
            indicator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        indicator.stop();
        super.onDetachedFromWindow();
    }
}
