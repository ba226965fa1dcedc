/*
 * SimpleDraweeView whose height follows its width by a fixed ratio, set from the rectRatio XML
 * attribute or through setRatio. A ratio of 0 or below falls back to normal measuring.
 */
package com.bratelio.sticker.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dratetia.textsticker.R;

public class RectSimpleDraweeView extends SimpleDraweeView {
    private float ratio = 0.5235602F;

    public RectSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RectSimpleDraweeView);
        if (typedArray == null) {
            return;
        }
        if (typedArray.hasValue(R.styleable.RectSimpleDraweeView_rectRatio)) {
            ratio = typedArray.getFloat(R.styleable.RectSimpleDraweeView_rectRatio, 0.4f);
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // Forcing EXACTLY makes resolveSize below return widthSize, so the padding and
        // minimum-width checks do not change the result. The height is that width times ratio,
        // e.g. 400 px at ratio 0.5 gives 200 px.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);

        int w = getPaddingLeft() + getPaddingRight();
        Rect rect = new Rect();
        if (getForeground() != null) {
            getForeground().getPadding(rect);
        }
        w += (rect.left + rect.right);
        w = Math.max(w, getSuggestedMinimumWidth());
        Drawable foreground = getForeground();
        if (foreground != null) {
            w = Math.max(w, foreground.getMinimumWidth());
        }
        w = resolveSize(w, widthMeasureSpec);

        setMeasuredDimension(w, (int) (w * ratio));
    }

    public void setRatio(float ratio){
        // requestLayout runs only on a real change, since onMeasure is where the ratio takes
        // effect.
        if (this.ratio != ratio){
            this.ratio = ratio;
            requestLayout();
        }
    }
}
