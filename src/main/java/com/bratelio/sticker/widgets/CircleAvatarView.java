package com.bratelio.sticker.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A user's avatar: a round image filling the view. Callers load the picture into
 * {@link #getSimpleDraweeView()}.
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
        addView(simpleDraweeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public SimpleDraweeView getSimpleDraweeView() {
        return simpleDraweeView;
    }
}
