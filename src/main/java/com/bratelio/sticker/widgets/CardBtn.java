/*
 * A CardView that hosts one centered TextView built from the card's own XML attributes. It shows
 * either a text label or a single icon.
 */
package com.bratelio.sticker.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.cardview.widget.CardView;

public class CardBtn extends CardView {

    private TextView label;

    /**
     * The label gets the card's attributes so text styling from XML applies to it. Background and
     * foreground are cleared so it does not repeat the card's, and it is made non-clickable so
     * touches reach the card.
     */
    private void initLabel(AttributeSet attrs) {
        label = new TextView(getContext(), attrs);
        label.setBackground(null);
        label.setForeground(null);
        label.setClickable(false);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(label, layoutParams);
    }

    public CardBtn(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLabel(attrs);
    }

    /**
     * Setting text by resource id also removes any icon left by setTextIcon.
     */
    public final void setText(@StringRes int textId) {
        label.setText(textId);
        label.setCompoundDrawables(null, null, null, null);
    }

    public final void setTextIcon(int iconRes) {
        label.setText("");
        // setCompoundDrawables draws nothing without bounds, so the bounds are set from the
        // drawable's minimum size first.
        Drawable drawable = getResources().getDrawable(iconRes);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());

        label.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Unlike the resource-id overload, this one leaves any compound drawable in place.
     */
    public final void setText(CharSequence text) {
        label.setText(text);
    }
}
