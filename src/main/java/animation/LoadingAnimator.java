package animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Small view animations for popups. The running animator is kept in the view's tag so a caller
 * can end it before starting the next one. Directions: 0 left, 1 top, 2 right, 3 bottom.
 */
public class LoadingAnimator {

    private static final long DURATION = 300L;

    public static void slideIn(View view, int direction, Animator.AnimatorListener listener) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(1f);
        boolean horizontal = direction == 0 || direction == 2;
        float from = offset(view, direction);
        view.setTranslationX(horizontal ? from : 0f);
        view.setTranslationY(horizontal ? 0f : from);
        run(view, ObjectAnimator.ofFloat(view, horizontal ? "translationX" : "translationY", from, 0f), listener);
    }

    public static void slideOut(View view, int direction, Animator.AnimatorListener listener) {
        boolean horizontal = direction == 0 || direction == 2;
        run(view, ObjectAnimator.ofFloat(view, horizontal ? "translationX" : "translationY", 0f, offset(view, direction)), listener);
    }

    /** Makes the view visible and fades it in. */
    public static void show(View view, Animator.AnimatorListener listener) {
        view.setVisibility(View.VISIBLE);
        run(view, ObjectAnimator.ofFloat(view, "alpha", 0f, 1f), listener);
    }

    public static void fadeOut(View view, Animator.AnimatorListener listener) {
        run(view, ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), 0f), listener);
    }

    private static float offset(View view, int direction) {
        switch (direction) {
            case 0: return -view.getWidth();
            case 1: return -view.getHeight();
            case 2: return view.getWidth();
            default: return view.getHeight();
        }
    }

    private static void run(View view, ObjectAnimator animator, Animator.AnimatorListener listener) {
        animator.setDuration(DURATION);
        if (listener != null) {
            animator.addListener(listener);
        }
        view.setTag(animator);
        animator.start();
    }
}
