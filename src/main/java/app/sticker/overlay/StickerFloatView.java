package app.sticker.overlay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calrolin.common.utils.DensityUtils;

import java.util.List;

/**
 * The floating tab at the screen's end edge that tells of new stickers not yet in a pack (see
 * FloatViewHelper): it shows how many there are, slides fully in ("origin") or back to a peeking
 * edge ("out"), and runs the click action when tapped.
 */
public class StickerFloatView extends FrameLayout {
    private final TextView countView;
    private Runnable clickRunnable;
    private Runnable pendingHide;

    public StickerFloatView(Context context) {
        super(context);
        countView = new TextView(context);
        countView.setTextColor(Color.WHITE);
        countView.setGravity(Gravity.CENTER);
        int padding = DensityUtils.dpToPx(10f);
        countView.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#6E64FF"));
        background.setCornerRadius(DensityUtils.dpToPx(20f));
        countView.setBackground(background);
        addView(countView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        setOnClickListener(v -> {
            if (clickRunnable != null) {
                clickRunnable.run();
            }
        });
    }

    public void setClickRunnable(Runnable clickRunnable) {
        this.clickRunnable = clickRunnable;
    }

    public void bindStickers(List<String> stickers) {
        countView.setText(stickers == null || stickers.isEmpty() ? "+" : "+" + stickers.size());
    }

    /** Slides fully into view. */
    public void postAnimateToOrigin() {
        post(() -> animate().translationX(0f).setDuration(300).start());
    }

    /** Slides back so that only a third of the tab peeks out. */
    public void postAnimateOut() {
        post(() -> animate().translationX(getWidth() * 2f / 3f).setDuration(300).start());
    }

    public void scheduleHide(Runnable hide, long delayMillis) {
        cancelHide();
        pendingHide = hide;
        postDelayed(hide, delayMillis);
    }

    public void cancelHide() {
        if (pendingHide != null) {
            removeCallbacks(pendingHide);
            pendingHide = null;
        }
    }
}
