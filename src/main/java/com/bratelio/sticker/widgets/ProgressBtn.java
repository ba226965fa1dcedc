/*
 * Card-style button holding a label and a progress bar from the progress_btn layout, with text
 * color and size taken from XML attributes. Progress either jumps forward through setProgress or
 * runs through animateProgress. animateProgress stores its animator as the bar's tag, and updates
 * apply only while that tag still holds the same animator, so reset or a later animateProgress
 * stops an older animation from writing to the bar.
 */
package com.bratelio.sticker.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.google.android.material.card.MaterialCardView;
import com.lokiai.facetoon.R;

public class ProgressBtn extends MaterialCardView {

    private ProgressBar progressBar;
    private TextView text;

    public ProgressBtn(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(attrs);
    }

    private void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.progress_btn, this);
        text = findViewById(R.id.operate_text);
        progressBar = findViewById(R.id.operate_progress);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, com.dratetia.textsticker.R.styleable.ProgressBtn);
            if (typedArray.hasValue(R.styleable.ProgressBtn_android_textColor)) {
                // A color state list is tried first. If that throws, a single color is read
                // instead, and if that also fails the text keeps its layout color.
                try {
                    text.setTextColor(typedArray.getColorStateList(R.styleable.ProgressBtn_android_textColor));
                } catch (Exception e) {
                    try {
                        text.setTextColor(typedArray.getColor(R.styleable.ProgressBtn_android_textColor, R.color.uikit_white));
                    } catch (Exception ignored) {
                    }
                }
            }
            if (typedArray.hasValue(R.styleable.ProgressBtn_android_textSize)) {
                int textSize = typedArray.getDimensionPixelSize(R.styleable.ProgressBtn_android_textSize, R.dimen.uikit_text_min_m);
                // The attribute is already resolved to pixels, so it is applied in px to avoid
                // scaling it again.
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            typedArray.recycle();
        }
    }


    private void updateProgress(ValueAnimator ani, int max, ValueAnimator valueAnimator) {
        try {
            // Values are written only while this animator is still the tagged one and the bar is
            // below max, and any exception here is swallowed.
            if (progressBar.getTag() == ani && progressBar.getProgress() < max) {
                progressBar.setProgress((Integer) valueAnimator.getAnimatedValue());
            }
        } catch (Exception e) {

        }
    }

    public void reset() {
        progressBar.setProgress(0);
        progressBar.setTag(null);
    }


    public final void setTextWithIcon(CharSequence seq, int icon) {
        text.setText(seq);
        Drawable drawable = getResources().getDrawable(icon);
        // setCompoundDrawables uses the drawable's bounds, so the icon is sized to its minimum
        // dimensions before being placed left of the text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        text.setCompoundDrawables(drawable, null, null, null);
    }

    public void animateProgress(int max, int start, int duration) {
        progressBar.setMax(max);
        ValueAnimator ani = ValueAnimator.ofInt(start);
        ani.setDuration(duration);
        ani.addUpdateListener(valueAnimator -> {
            // The animator's target value start is also passed as the cap, so writes stop once the
            // bar reaches it.
            ProgressBtn.this.updateProgress(ani, start, valueAnimator);
        });
        progressBar.setTag(ani);
        ani.start();
    }

    public void setProgress(int progress) {
        // Only moves forward and ignores a lower value, so reset is needed to go back to 0.
        if (progress > progressBar.getProgress()) {
            progressBar.setProgress(progress);
        }
    }

    public final void setText(@StringRes int s) {
        text.setText(s);
        // Unlike setText(CharSequence), this also removes any icon set by setTextWithIcon.
        text.setCompoundDrawables(null, null, null, null);
    }

    public final void setText(CharSequence s) {
        text.setText(s);
    }

    public void setMax(int max) {
        progressBar.setMax(max);
    }
}
