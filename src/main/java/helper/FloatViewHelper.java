/*
 * Manages a single StickerFloatView added as a direct child of an activity's FrameLayout decor
 * view, and only for users who are neither logged in nor VIP. addFloatView attaches it invisible.
 * showFloat and showFloatInternal later show it and bind the new-sticker list, or slide it out
 * when there is nothing new. Every lookup goes through findFloatView, so show calls do nothing
 * until addFloatView has run. The add and show work runs in tasks given to
 * ThreadUtils.scheduleTask with zero delay arguments.
 */
package helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import app.media.CollectionUtils;
import app.sticker.overlay.StickerFloatView;
import app.analytics.EventTracker;
import com.calrolin.common.utils.DensityUtils;
import com.calrolin.common.utils.ThreadUtils;
import com.bratelio.sticker.moudle.maker.pack.PackEditActivity;
import account.AccountState;
import task.Task;
import app.media.AppConfig;

import java.util.List;

public class FloatViewHelper {
    /**
     * Cancels any pending auto-hide first, so a postAnimateOut scheduled by showFloatInternal
     * cannot fire later; no animation is played here.
     */
    public static void hideFloat(Activity activity) {
        StickerFloatView floatView = findFloatView(activity);
        if (floatView == null) {
            return;
        }
        floatView.cancelHide();
        floatView.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns the first StickerFloatView among the decor view's direct children. It returns null
     * when the activity is null or finishing, the decor view is not a FrameLayout, no match
     * exists, or the lookup throws.
     */
    private static StickerFloatView findFloatView(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        try {
            if (!(activity.getWindow().getDecorView() instanceof FrameLayout)) {
                return null;
            }
            FrameLayout root = ((FrameLayout) activity.getWindow().getDecorView());
            for (int i = 0; i < root.getChildCount(); i++) {
                View child = root.getChildAt(i);
                if (child instanceof StickerFloatView) {
                    return (StickerFloatView) child;
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    private static void animateFloatOut(Activity activity) {
        FrameLayout floatView = findFloatView(activity);
        if (floatView == null) {
            return;
        }
        // Slides from the current offset to the view's width plus 15dp, pushing it past the end
        // edge; for a 200px-wide view where dpToPx(15) gives 30, it ends at translationX 230. It
        // becomes INVISIBLE only when the 300 ms animation ends.
        Animator translationAnim = ObjectAnimator.ofFloat(floatView, "translationX", floatView.getTranslationX(), floatView.getWidth() + DensityUtils.dpToPx(15.0F));
        translationAnim.setDuration(300);
        translationAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                floatView.setVisibility(View.INVISIBLE);
            }
        });
        translationAnim.start();
    }

    static void hideFloatAnimated(Activity activity) {
        animateFloatOut(activity);
    }

    public static void addFloatView(Activity activity) {
        ThreadUtils.scheduleTask(new Task() {
            @Override
            public void run() {
                AccountState accountState = AppConfig.accountState;
                // Logged-in or VIP users never get the view, so later show calls find nothing and
                // return.
                if (accountState.isLoggedIn() || accountState.isVip()) {
                    return;
                }

                // Keeps at most one float view per decor view when this is called repeatedly.
                StickerFloatView stickerFloatView = findFloatView(activity);
                if (stickerFloatView != null) {
                    return;
                }

                try {
                    if (!(activity.getWindow().getDecorView() instanceof FrameLayout)) {
                        return;
                    }
                    FrameLayout root = ((FrameLayout) activity.getWindow().getDecorView());
                    StickerFloatView floatView = new StickerFloatView(activity);
                    floatView.setVisibility(View.INVISIBLE);
                    floatView.setClickRunnable(() -> onFloatClicked(activity));
                    // Wrap-content width and full height, with END gravity pinning it to the
                    // trailing edge that animateFloatOut slides it past.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.gravity = Gravity.END;
                    root.addView(floatView, layoutParams);
                } catch (Exception e) {
                    return;
                }
            }

            private static void onFloatClicked(Activity activity) {
                EventTracker.logEvent("SFloat_Clicked");
                PackEditActivity.start(activity);
            }
        }, 0, 0);
    }

    public static void showFloat(Activity activity) {
        showFloat(activity, false);
    }

    public static void showFloat(Activity activity, boolean autoClose) {
        showFloatInternal(activity, autoClose, false);
    }

    public static void showFloatInternal(Activity activity, boolean autoClose, boolean ignoreNoNew) {
        ThreadUtils.scheduleTask(new Task() {
            @Override
            public void run() {
                AccountState accountState = AppConfig.accountState;
                if (accountState.isLoggedIn() || accountState.isVip()) {
                    return;
                }

                List<String> newStickers = LocalStickerHelper.getNewStickers(31);
                // With no new stickers the view slides away, unless ignoreNoNew is set; in that
                // case it is shown and an empty list is bound.
                if (CollectionUtils.isEmpty(newStickers) && !ignoreNoNew) {
                    FloatViewHelper.hideFloatAnimated(activity);
                    return;
                }

                StickerFloatView floatView = FloatViewHelper.findFloatView(activity);
                if (floatView == null) {
                    return;
                }
                // Logs SFloat_Showed only on the change into VISIBLE, so repeated show calls on a
                // visible view are not counted again.
                if (floatView.getVisibility() != View.VISIBLE) {
                    EventTracker.logEvent("SFloat_Showed");
                }
                floatView.setVisibility(View.VISIBLE);
                // autoClose expands the view and schedules postAnimateOut after 3000 ms, but only
                // when there are new stickers; otherwise postAnimateOut is posted at once.
                if (autoClose && !CollectionUtils.isEmpty(newStickers)) {
                    EventTracker.logEvent("SFloat_Expand");
                    floatView.postAnimateToOrigin();
                    floatView.scheduleHide(() -> floatView.postAnimateOut(), 3000);
                } else {
                    floatView.postAnimateOut();
                }
                floatView.bindStickers(newStickers);
            }
        }, 0, 0);
    }
}
