/*
 * A VideoView that reports each visibility change to an optional listener as a single visible or
 * not-visible flag.
 */
package com.bratelio.sticker.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

import androidx.annotation.NonNull;

public class CustomVideoView extends VideoView {

    private OnVisibilityChangedListener visibilityListener;

    /**
     * Only VISIBLE maps to true; INVISIBLE and GONE both report false. With no listener set, the
     * change is ignored here.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        if (visibilityListener != null) {
            visibilityListener.onVisibleChanged(visibility == View.VISIBLE);
        }
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        visibilityListener = listener;
    }

    public interface OnVisibilityChangedListener {
        void onVisibleChanged(boolean visible);
    }
}
