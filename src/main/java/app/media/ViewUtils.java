package app.media;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.calrolin.common.utils.ThreadUtils;
import com.calrolin.common.utils.RandomUtils;
import com.calrolin.libs.common.R;
import core.AppContext;
import logging.Logger;
import tasks.Task3;

import java.lang.reflect.Field;
import java.util.function.BiConsumer;

/**
 * View utils.
 */
public class ViewUtils {

    /**
     * Is activity dead boolean.
     *
     * @param context the context
     * @return the boolean
     */
    public static boolean isActivityDead(Context context) {
        // Null counts as dead. A non-Activity context is always treated as alive. An exception
        // from either check also counts as dead.
        if (context == null) {
            return true;
        }
        try {
            if (context instanceof Activity) {
                if (((Activity) context).isFinishing()) {
                    return true;
                }
                //noinspection RedundantIfStatement
                if (((Activity) context).isDestroyed()) {
                    return true;
                }

            }
        } catch (Exception e) {
            return true;
        }
        return false;
    }

    /**
     * Get drawable 2 drawable.
     *
     * @param context the context
     * @param resId   the res id
     * @return the drawable
     */
    public static Drawable getDrawable2(Context context, int resId) {
        Drawable drawable = context.getResources().getDrawable(resId);
        // Bounds are set to the minimum size, so the drawable draws without the caller setting
        // them.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    /**
     * The last accepted click time is stored in the view tag under R.id.a. A click within the
     * window is throttled and does not move the timestamp, so the window runs from the last
     * accepted click. abs() also throttles after a backward clock step smaller than the window. A
     * tag that cannot be read as a long counts as not throttled.
     */
    private static boolean isThrottled(View view, long duration) {
        try {
            Object tag = view.getTag(R.id.a);
            long lastClickTime = tag == null ? 0 : (long) tag;
            long currentTime = System.currentTimeMillis();
            long mills = Math.abs(currentTime - lastClickTime);
            if (mills < duration) {
                return true;
            } else {
                view.setTag(R.id.a, currentTime);
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Is click throttled boolean.
     *
     * @param view the view
     * @return the boolean
     */
    public static boolean isClickThrottled(View view) {
        // One-second window. With clicks at 0, 600 and 1100 ms, the second is throttled and the
        // third is accepted.
        return isThrottled(view, 1000);
    }

    /**
     * Measure view pair.
     *
     * @param view the view
     * @return the pair
     */
    @NonNull
    public static Pair<Integer, Integer> measureView(@NonNull final View view) {
        // UNSPECIFIED lets the view report its wanted size with no parent limit. The view's own
        // measured size is overwritten.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        final int height = view.getMeasuredHeight();
        final int width = view.getMeasuredWidth();
        return new Pair<>(width, height);
    }

    /**
     * Pick one of four colors, by the key's hash or at random when the key is empty.
     *
     * @param key the key
     * @return the color int
     */
    public static int pickColor(String key) {
        final int[] colors = {R.color.a,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_red_dark};
        int color;
        if (TextUtils.isEmpty(key)) {
            color = RandomUtils.nextInt(0, 4);
        } else {
            // The same non-empty key always gets the same color. For example, "a" has hash 97, and
            // 97 % 4 = 1 gives holo_green_dark. An empty or null key picks at random on each call.
            color = Math.abs(key.hashCode()) % 4;
        }
        return ContextCompat.getColor(AppContext.getContext(), colors[color]);
    }

    /**
     * Set background.
     *
     * @param view  the view
     * @param drawable the drawable
     */
    public static void setBackgroundDrawable(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /**
     * Finish activity safely.
     *
     * @param activity the activity
     */
    public static void finishActivity(Activity activity) {
        // Liveness is checked when the task runs, not at call time, so an activity finished in
        // between is skipped.
        ThreadUtils.submit(new Task3() {
            @Override
            public void run() {
                if (activity != null && !isActivityDead(activity)) {
                    activity.finish();
                }
            }
        }, 0, 0);
    }

    /**
     * @param id resource id
     * @return dimen pixel size
     */

    public static int getDimenPixelSize(int id) {
        // Any failure yields 0.
        try {
            return AppContext.getContext().getResources().getDimensionPixelSize(id);
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getStringSafe(@StringRes int resId) {
        try {
            // Any failure yields an empty string.
            return AppContext.getContext().getResources().getString(resId);
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * Set size of views.
     *
     * @param view   the view
     * @param width  the width
     * @param height the height
     */
    public static void setSize(View view, int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A view without layout params is left unchanged.
        if (lp == null) {
            return;
        }
        lp.width = width;
        lp.height = height;
        view.setLayoutParams(lp);
    }

    /**
     * 创建弹出菜单
     *
     * @param context  the context
     * @param anchor   the anchor
     * @param menuId   the menu id
     * @return the popup menu, or null on failure
     */
    public static PopupMenu createPopupMenu(Context context, View anchor, int menuId) {
        try {
            PopupMenu popMenu = new PopupMenu(context, anchor);
            popMenu.getMenuInflater().inflate(menuId, popMenu.getMenu());

            // Reads the private mPopup field by reflection to force menu icons. On failure the
            // error is logged and the menu is still returned.
            try { //show icon of menu
                Field field = PopupMenu.class.getDeclaredField("mPopup");
                field.setAccessible(true);
                Object menuPopupHelper = field.get(popMenu);
                ((MenuPopupHelper) menuPopupHelper).setForceShowIcon(true);
            } catch (Exception e) {
                Logger.error("ViewUtils", "initPopMenu: ", e);
            }

            popMenu.show();
            return popMenu;
        } catch (Exception e) {
            // Any failure while building the menu yields null.
            return null;
        }
    }

    /**
     * Color scheme swipe fresh.
     *
     * @param swipeRefreshLayout the layout
     */
    @Deprecated
    public static void setColorScheme(@NonNull SwipeRefreshLayout swipeRefreshLayout) {
        // The same four colors as pickColor, in the same order.
        swipeRefreshLayout.setColorSchemeResources(R.color.a,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_red_dark);
    }

    public static boolean isActivityInvalid(Context context) {
        return isActivityDead(context);
    }

    /**
     * A second click on the same view within half a second is a fast click, to be ignored.
     */
    public static boolean isFastClick(View view) {
        return isThrottled(view, 500);
    }

    public static boolean isDoubleClick(View view) {
        return isFastClick(view);
    }

    public static boolean isFastDoubleClick(View view) {
        return isFastClick(view);
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * AppContext.getContext().getResources().getDisplayMetrics().density);
    }

    public static int dpToPx(int dp) {
        return dpToPx((float) dp);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dp2px(int dp) {
        return dpToPx((float) dp);
    }

    public static int dp(float dp) {
        return dpToPx(dp);
    }

    public static int dp(int dp) {
        return dpToPx((float) dp);
    }

    /**
     * Visible, or gone when not.
     */
    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void setGone(View view, boolean gone) {
        setVisible(view, !gone);
    }

    public static void setHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null || params.height == height) {
            return;
        }
        params.height = height;
        view.setLayoutParams(params);
    }

    public static void setWidth(View view, int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        params.width = width;
        view.setLayoutParams(params);
    }

    /**
     * The peek height of the bottom sheet.
     */
    public static void setBehaviorHeight(BottomSheetBehavior<?> behavior, int height) {
        behavior.setPeekHeight(height);
    }

    /**
     * Clears what a recycled view may keep from its last use: pressed/selected state and
     * animated alpha, scale and translation.
     */
    public static void resetState(View view) {
        view.setPressed(false);
        view.setSelected(false);
        view.setAlpha(1f);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
    }

    /**
     * Calls the listener with each window insets the view gets, and asks for them now.
     */
    public static void setWindowInsetsListener(View view, BiConsumer<View, WindowInsetsCompat> listener) {
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            listener.accept(v, insets);
            return insets;
        });
        ViewCompat.requestApplyInsets(view);
    }

    public static String getString(@StringRes int resId) {
        return getStringSafe(resId);
    }

    public static int getDimension(int id) {
        return getDimenPixelSize(id);
    }

    public static boolean isFinishing(Activity activity) {
        return isActivityDead(activity);
    }

    public static int colorForText(String text) {
        return pickColor(text);
    }
}
