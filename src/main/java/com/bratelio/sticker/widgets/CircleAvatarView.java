package com.bratelio.sticker.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A user's avatar: a Fresco image drawn as a circle, filling this view. Callers load the picture
 * into {@link #getSimpleDraweeView()}.
 */
public class CircleAvatarView extends FrameLayout {

    private final SimpleDraweeView simpleDraweeView;

    public CircleAvatarView(Context context) {
        this(context, null);
    }

    public CircleAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        simpleDraweeView = new SimpleDraweeView(context);
        simpleDraweeView.getHierarchy().setRoundingParams(RoundingParams.asCircle());
        addView(simpleDraweeView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public SimpleDraweeView getSimpleDraweeView() {
        return simpleDraweeView;
    }
}
