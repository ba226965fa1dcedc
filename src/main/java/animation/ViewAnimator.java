package animation;

import android.view.View;

/** Tap feedback for a row: the view shrinks a little and springs back. */
public class ViewAnimator {

    private static final float PRESSED_SCALE = 0.95f;
    private static final long HALF_DURATION = 80L;

    public static void playFeedback(View view) {
        view.animate().cancel();
        view.animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(HALF_DURATION)
                .withEndAction(() -> view.animate().scaleX(1f).scaleY(1f).setDuration(HALF_DURATION).start())
                .start();
    }
}
