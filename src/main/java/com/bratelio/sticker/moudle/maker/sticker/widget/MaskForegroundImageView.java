package com.bratelio.sticker.moudle.maker.sticker.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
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
 * A veil over the photo with the mask shape cut out of it, so the part a mask keeps stands out.
 */
public class MaskForegroundImageView extends AppCompatImageView {
    private static final int VEIL = Color.argb(0x99, 0, 0, 0);
    private final Paint cutPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    @Nullable
    private Drawable mask;

    public MaskForegroundImageView(Context context) {
        this(context, null);
    }

    public MaskForegroundImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        cutPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    public void setMaskRes(@DrawableRes int maskRes) {
        mask = maskRes == 0 ? null : ContextCompat.getDrawable(getContext(), maskRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mask == null) {
            return;
        }
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(VEIL);
        int cut = canvas.saveLayer(0, 0, getWidth(), getHeight(), cutPaint);
        mask.setBounds(0, 0, getWidth(), getHeight());
        mask.draw(canvas);
        canvas.restoreToCount(cut);
        canvas.restoreToCount(layer);
    }
}
