/*
 * A FrameLayout that draws an animated pulse effect over its area through the nested CloudDrawer.
 * On the first draw while animating is set, it creates the drawer, gives it the app's accent,
 * green, orange and red colors, and starts it. Every later draw refreshes the drawer's bounds from
 * the measured size and corner radius before drawing. Once started, the drawer keeps itself
 * animating by posting an invalidate each frame.
 */
package com.bratelio.sticker.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.lokiai.facetoon.R;

public class CloudProgressBar extends FrameLayout {

    private int orangeColor;

    private int redColor;

    private int greenColor;

    private int accentColor;

    private boolean animating;

    private CloudDrawer drawer;

    private int cornerRadius;

    private void initColors() {
        // let the layout call onDraw
        setWillNotDraw(false);

        accentColor = getResources().getColor(R.color.colorAccent);
        greenColor = getResources().getColor(R.color.holo_green_light);
        orangeColor = getResources().getColor(R.color.holo_orange_light);
        redColor = getResources().getColor(R.color.holo_red_light);
    }

    private void updateDrawerBounds() {
        drawer.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight(), cornerRadius);
    }

    /**
     * Takes effect on the next draw, when updateDrawerBounds passes the radius to the drawer.
     */
    public void setCornerRadius(int radius) {
        cornerRadius = radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!animating) return;

        // The drawer is created only once, so the colors read in initColors are fixed at that
        // moment.
        if (drawer == null) {
            drawer = new CloudDrawer(this);
            drawer.setColors(accentColor, greenColor, orangeColor, redColor);
            drawer.start();
        }

        updateDrawerBounds();
        drawer.draw(canvas);
    }

    public CloudProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initColors();
    }


    /**
     * Draws, clipped to a rounded rectangle, either a still progress circle or a 2000 ms looping
     * set of expanding circles. A fade-out phase reveals the loop through a layer that widens from
     * the center. Its state is the running flag, the start time, the fade start time and a 0..1
     * progress.
     */
    public static class CloudDrawer {

        private View view;

        private boolean running;

        private final Paint paint = new Paint();

        private RectF bounds = new RectF();

        private long startTime;

        private long fadeStartTime;

        private float progress;

        private int cornerRadius;

        private final RectF layerRect = new RectF();

        private static final Interpolator interpolator = new AccelerateDecelerateInterpolator();

        private int color1, color2, color3, color4;

        public CloudDrawer(View view) {
            this.view = view;

            color1 = 0xB3000000; // black, 70% alpha
            color2 = 0x80000000; // black, 50% alpha
            color3 = 0x4D000000; // black, 30% alpha
            color4 = 0x1A000000; // black, 10% alpha
        }

        /**
         * Draws a circle centered at (x, y) whose radius is x, half the bounds width, scaled by
         * the eased fraction. At 1.0 the circle spans the full width.
         */
        private void drawPulse(Canvas canvas, float x, float y, int color, float percent) {
            paint.setColor(color);
            canvas.save();
            canvas.translate(x, y);

            percent = interpolator.getInterpolation(percent);
            canvas.scale(percent, percent);

            canvas.drawCircle(0, 0, x, paint);
            canvas.restore();
        }

        /**
         * The circle's radius is progress times half the width. For example, progress 0.5 in a 200
         * px wide bar gives a 50 px radius.
         */
        private void drawProgressFill(Canvas canvas, int x, int y) {
            paint.setColor(color1);

            canvas.drawCircle(x, y, progress * (float) x, paint);
        }

        void draw(Canvas canvas) {
            Path path = new Path();
            path.addRoundRect(bounds, cornerRadius, cornerRadius,
                    Path.Direction.CW);

            int w = (int) bounds.width();
            int h = (int) bounds.height();
            int x = w / 2;
            int y = h / 2;

            int save = canvas.save();

            canvas.clipPath(path);

            // not animating, and progress exists : draw progress always
            if (!running && fadeStartTime <= 0) {
                if (progress > 0 && progress <= 1.0) drawProgressFill(canvas, x, y);
            } else {
                long now = AnimationUtils.currentAnimationTimeMillis();
                // animating
                long elapsedTime = (now - startTime);

                long offset = elapsedTime % 2000;

                // number of completed loops
                long loop = (now - startTime) / 2000;

                // percent runs from 0 to just under 100 across each 2000 ms cycle. For example,
                // 600 ms into a cycle gives 30.
                float percent = (float) offset / 20;

                boolean fadeOut = false;
                // fading out: draw into a layer that widens from the center
                if (!running) {
                    long fadeDuration = now - fadeStartTime;
                    if (fadeDuration >= 1000) {
                        fadeStartTime = 0;

                        return;
                    }
                    fadeOut = true;
                    // This works out to fadeDuration / 1000, a 0..1 fraction over the one-second
                    // fade. The clip layer's width grows from the center toward both edges as the
                    // fraction rises.
                    float fadeAt = ((float) (fadeDuration % 1000) / 10) / 100;
                    float fillRadius = x * interpolator.getInterpolation(fadeAt);
                    layerRect.set(x - fillRadius, 0, x + fillRadius, h);
                    canvas.saveLayerAlpha(layerRect, 0x0, 0);
                }

                // start draw pulses
                if (loop == 0)
                    canvas.drawColor(color1);
                else if (percent >= 0 && percent < 25)
                    canvas.drawColor(color4);
                else if (percent >= 25 && percent < 50)
                    canvas.drawColor(color1);
                else if (percent >= 50 && percent < 75)
                    canvas.drawColor(color2);
                else
                    canvas.drawColor(color3);

                // Pulses overlap: each grows over half a cycle and they start a quarter cycle
                // apart. At percent 30, the color2 pulse is at 0.6 and the color3 pulse is at 0.1,
                // over a color1 background.
                if (percent >= 0 && percent <= 25)
                    drawPulse(canvas, x, y, color1, (25 + percent) * 2 / 100);

                if (percent >= 0 && percent <= 50)
                    drawPulse(canvas, x, y, color2, (percent) * 2 / 100);

                if (percent >= 25 && percent <= 75)
                    drawPulse(canvas, x, y, color3, (percent - 25) * 2 / 100);

                if (percent >= 50 && percent <= 100)
                    drawPulse(canvas, x, y, color4, (percent - 50) * 2 / 100);

                if (percent >= 75 && percent <= 100)
                    drawPulse(canvas, x, y, color1, (percent - 75) * 2 / 100);

                // During a fade, the progress circle is drawn after the layer is popped, so it is
                // not limited by the widening layer.
                if (progress > 0 && fadeOut) {
                    canvas.restoreToCount(save);
                    save = canvas.save();
                    canvas.clipPath(path);
                    drawProgressFill(canvas, x, y);
                }
                // Requests the next frame, which keeps the loop running as long as this branch is
                // reached.
                ViewCompat.postInvalidateOnAnimation(view);
            }
            canvas.restoreToCount(save);
        }

        void setBounds(int left, int top, int right, int bottom,
                       int cornerRadius) {
            this.bounds.left = left;
            this.bounds.top = top;
            this.bounds.right = right;
            this.bounds.bottom = bottom;
            this.cornerRadius = cornerRadius;
        }

        void setColors(int color1, int color2, int color3, int color4) {
            this.color1 = color1;
            this.color2 = color2;
            this.color3 = color3;
            this.color4 = color4;
        }

        /**
         * Restarts the clock and clears progress only when not already running, so repeated calls
         * do not reset a running loop.
         */
        void start() {
            if (!running) {
                progress = 0f;
                startTime = AnimationUtils.currentAnimationTimeMillis();
                running = true;
                view.postInvalidate();
            }
        }
    }
}
