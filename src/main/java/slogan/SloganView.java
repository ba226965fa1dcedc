package slogan;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The splash screen's slogan: a line of text shown centred over a container, with its animation.
 */
public class SloganView extends AppCompatTextView {
    private SloganAnimation animation;
    private long duration;

    private SloganView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(20);
    }

    public void show(ViewGroup parent) {
        if (parent == null) {
            return;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        parent.addView(this, params);
        if (animation != null) {
            animation.start(this, duration);
        }
    }

    public static class Builder {
        private final SloganView view;

        public Builder(Context context) {
            view = new SloganView(context);
        }

        public Builder setAnimation(SloganAnimation animation) {
            view.animation = animation;
            return this;
        }

        public Builder setDuration(long duration) {
            view.duration = duration;
            return this;
        }

        public Builder setText(CharSequence text) {
            view.setText(text);
            return this;
        }

        public SloganView build() {
            return view;
        }
    }
}
