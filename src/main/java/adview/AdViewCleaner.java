package adview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

/**
 * Empties an ad container when its page goes away or before the next ad goes in; getDrawable
 * gives a badge drawable ready for setCompoundDrawables (bounds set to its own size).
 */
public final class AdViewCleaner {
    private AdViewCleaner() {
    }

    public static void clean(ViewGroup container) {
        if (container == null) {
            return;
        }
        container.removeAllViews();
    }

    public static void clear(ViewGroup container) {
        clean(container);
    }

    public static Drawable getDrawable(Context context, int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }
}
