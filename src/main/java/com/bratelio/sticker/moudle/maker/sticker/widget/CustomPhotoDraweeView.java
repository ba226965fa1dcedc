package com.bratelio.sticker.moudle.maker.sticker.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * A photo that can be moved and pinched to zoom inside a square frame. The photo first shows
 * whole (fit centre); the crop scale is the zoom at which it fills the frame.
 */
public class CustomPhotoDraweeView extends SimpleDraweeView {
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;
    private float lastX;
    private float lastY;
    private int imageWidth;
    private int imageHeight;

    public CustomPhotoDraweeView(Context context) {
        this(context, null);
    }

    public CustomPhotoDraweeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float next = Math.max(1f, Math.min(scale * detector.getScaleFactor(), 5f));
                float factor = next / scale;
                scale = next;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                invalidate();
                return true;
            }
        });
    }

    public void setPhotoUri(Uri uri) {
        matrix.reset();
        scale = 1f;
        setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setOldController(getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                        if (imageInfo != null) {
                            imageWidth = imageInfo.getWidth();
                            imageHeight = imageInfo.getHeight();
                        }
                    }
                })
                .build());
    }

    public float getScale() {
        return scale;
    }

    /** The zoom at which the whole frame is covered by the photo (1 before the photo is known). */
    public double getCropScale() {
        if (imageWidth <= 0 || imageHeight <= 0) {
            return 1d;
        }
        return (double) Math.max(imageWidth, imageHeight) / Math.min(imageWidth, imageHeight);
    }

    /** Zooms around the frame centre, animated or at once. */
    public void zoomTo(float target, boolean animate) {
        if (!animate) {
            applyZoom(target);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(scale, target);
        animator.setDuration(200);
        animator.addUpdateListener(a -> applyZoom((float) a.getAnimatedValue()));
        animator.start();
    }

    private void applyZoom(float target) {
        float factor = target / scale;
        scale = target;
        matrix.postScale(factor, factor, getWidth() / 2f, getHeight() / 2f);
        if (scale == 1f) {
            matrix.reset();
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    invalidate();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.concat(matrix);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
