package com.bratelio.sticker.moudle.maker.sticker.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

/**
 * Shows a photo cut to a mask shape: only the parts of the image under the mask drawable stay.
 * Without a mask the whole image shows.
 */
public class MaskImageView extends AppCompatImageView {
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    @Nullable
    private Drawable mask;
    @Nullable
    private Bitmap bitmap;

    public MaskImageView(Context context) {
        this(context, null);
    }

    public MaskImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    /** The source photo, kept for the cut. */
    public void setBitmap(@Nullable Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Nullable
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setMaskRes(@DrawableRes int maskRes) {
        mask = maskRes == 0 ? null : ContextCompat.getDrawable(getContext(), maskRes);
    }

    /** A preview of bitmap cut to the mask maskRes. */
    public void setPreview(Bitmap bitmap, int maskRes) {
        setBitmap(bitmap);
        setImageBitmap(bitmap);
        setMaskRes(maskRes);
        invalidate();
    }

    /** Drops the mask, so the whole image shows again. */
    public void clear() {
        mask = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mask == null) {
            super.onDraw(canvas);
            return;
        }
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        int maskLayer = canvas.saveLayer(0, 0, getWidth(), getHeight(), maskPaint);
        mask.setBounds(0, 0, getWidth(), getHeight());
        mask.draw(canvas);
        canvas.restoreToCount(maskLayer);
        canvas.restoreToCount(layer);
    }
}
