package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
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

    /** Fades the view out, the reverse of {@link #show}. */
    public static void hide(View view, Animator.AnimatorListener listener) {
        fadeOut(view, listener);
    }

    public static void fadeOut(View view, Animator.AnimatorListener listener) {
        run(view, ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), 0f), listener);
    }

    /** Pulses the view's alpha until {@link #stop} while something loads into it. */
    public static void start(View view, Animator.AnimatorListener listener) {
        view.setVisibility(View.VISIBLE);
        ObjectAnimator pulse = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.4f);
        pulse.setRepeatMode(ValueAnimator.REVERSE);
        pulse.setRepeatCount(ValueAnimator.INFINITE);
        run(view, pulse, listener);
    }

    public static void stop(View view, Animator.AnimatorListener listener) {
        if (view.getTag() instanceof Animator) {
            ((Animator) view.getTag()).cancel();
        }
        view.setAlpha(1f);
        if (listener != null) {
            listener.onAnimationEnd(null);
        }
    }

    /** Fades the view in while it moves a quarter of its size in from the given side. */
    public static void fadeIn(View view, int direction, Animator.AnimatorListener listener) {
        fadeInDelayed(view, direction, DURATION, 0L, listener);
    }

    /** Fades the view out while it moves a quarter of its size towards the given side. */
    public static void fadeOut(View view, int direction, Animator.AnimatorListener listener) {
        fadeOutDelayed(view, direction, DURATION, 0L, listener);
    }

    /** Fades a hidden view (a tip) in from the given side. */
    public static void showView(View view, int direction, Animator.AnimatorListener listener) {
        fadeIn(view, direction, listener);
    }

    /** Fades the view out towards the given side and hides it at the end. */
    public static void hideView(final View view, int direction, Animator.AnimatorListener listener) {
        fadeOut(view, direction, listener);
        ((Animator) view.getTag()).addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
    }

    public static void fadeInDelayed(View view, int direction, long duration, long delay, Animator.AnimatorListener listener) {
        view.setVisibility(View.VISIBLE);
        boolean horizontal = direction == 0 || direction == 2;
        float from = offset(view, direction) / 4f;
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("alpha", 0f, 1f),
                PropertyValuesHolder.ofFloat(horizontal ? "translationX" : "translationY", from, 0f));
        animator.setStartDelay(delay);
        run(view, animator, duration, listener);
    }

    public static void fadeOutDelayed(View view, int direction, long duration, long delay, Animator.AnimatorListener listener) {
        boolean horizontal = direction == 0 || direction == 2;
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("alpha", view.getAlpha(), 0f),
                PropertyValuesHolder.ofFloat(horizontal ? "translationX" : "translationY", 0f, offset(view, direction) / 4f));
        animator.setStartDelay(delay);
        run(view, animator, duration, listener);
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
        run(view, animator, DURATION, listener);
    }

    private static void run(View view, ObjectAnimator animator, long duration, Animator.AnimatorListener listener) {
        animator.setDuration(duration);
        if (listener != null) {
            animator.addListener(listener);
        }
        view.setTag(animator);
        animator.start();
    }
}
