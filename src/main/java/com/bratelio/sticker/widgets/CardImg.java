/*
 * A CardView that hosts one centered ImageView.
 */
package com.bratelio.sticker.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

public class CardImg extends CardView {

    private ImageView image;

    /**
     * The image is built from the card's own attributes, so image settings in XML reach it. Its
     * background and foreground are cleared and it is made non-clickable so the card keeps them
     * and handles touches.
     */
    private void initImage(AttributeSet attrs){
        image = new ImageView(getContext(), attrs);
        image.setBackground(null);
        image.setForeground(null);
        image.setClickable(false);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(image, layoutParams);
    }

    public CardImg(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initImage(attrs);
    }
}
