package app.media;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.Size;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Screen and system bar sizes, status bar colour and immersive mode.
 */
public class ScreenUtils {

    /** The status bar colour before the last {@link #setStatusBarColor}, for restoreStatusBar. */
    private static Integer savedStatusBarColor;

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    private static int systemDimen(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight(Context context) {
        return systemDimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return systemDimen(context, "navigation_bar_height");
    }

    /** The size of the window's display area. */
    public static Size getScreenSize(Context context) {
        WindowManager windowManager = context.getSystemService(WindowManager.class);
        Rect bounds = windowManager.getCurrentWindowMetrics().getBounds();
        return new Size(bounds.width(), bounds.height());
    }

    /**
     * Colours the status bar, remembering the colour it had for {@link #restoreStatusBar}.
     *
     * @param systemUiFlags system UI visibility flags to set on the decor view (0 for none)
     */
    @SuppressWarnings("deprecation")
    public static void setStatusBarColor(Activity activity, int color, int systemUiFlags) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        savedStatusBarColor = window.getStatusBarColor();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        if (systemUiFlags != 0) {
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | systemUiFlags);
        }
    }

    /** Puts back the status bar colour saved by the last {@link #setStatusBarColor}. */
    public static void restoreStatusBar(Activity activity) {
        if (activity == null || savedStatusBarColor == null) {
            return;
        }
        activity.getWindow().setStatusBarColor(savedStatusBarColor);
        savedStatusBarColor = null;
    }

    /** Immersive: the system bars are hidden and come back for a while on a swipe. */
    public static void setImmersive(Window window, boolean immersive) {
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        if (immersive) {
            controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            controller.hide(WindowInsetsCompat.Type.systemBars());
        } else {
            controller.show(WindowInsetsCompat.Type.systemBars());
        }
    }

    /** Moves the view below the status bar with a top margin of its height. */
    public static void fitTopInset(Activity activity, View view) {
        if (view.getLayoutParams() instanceof android.view.ViewGroup.MarginLayoutParams) {
            android.view.ViewGroup.MarginLayoutParams params = (android.view.ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.topMargin = getStatusBarHeight(activity);
            view.setLayoutParams(params);
        }
    }
}
