/*
 * A TitleBar that, once at construction, applies start gravity, a bold font from resources and a
 * letter spacing of -0.05 em to the inherited title and secondary text views.
 */
package com.bratelio.sticker.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.lokiai.facetoon.R;

import titlebar.TitleBar;

public class CustomTitleBar extends TitleBar {

    public CustomTitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        applyTypeface();
    }

    private void applyTypeface() {
        titleView.setGravity(Gravity.START);

        Typeface typeface = ResourcesCompat.getFont(getContext(), getTypefaceRes());
        titleView.setTypeface(typeface);
        titleView.setLetterSpacing(-0.05f);

        secondaryTextView.setTypeface(typeface);
        secondaryTextView.setLetterSpacing(-0.05f);
    }

    public void clearPadding() {
        containerView.setPadding(0, 0, 0, 0);
    }

    /**
     * Subclasses can override this to change the font. It is called during this constructor, so an
     * override must not depend on its own instance fields, which are not yet initialized then.
     */
    protected int getTypefaceRes() {
        return R.font.opensans_bold;
    }
}
