package slogan;

import android.view.View;

/**
 * The splash slogan's entrance: it fades in and rises a little over the first third of its time.
 */
public class SloganAnimation {
    public void start(View view, long duration) {
        view.setAlpha(0f);
        view.setTranslationY(view.getResources().getDisplayMetrics().density * 24);
        view.animate().alpha(1f).translationY(0f).setDuration(duration / 3).start();
    }
}
