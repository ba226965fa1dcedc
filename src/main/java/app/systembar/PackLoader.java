package app.systembar;

import android.app.Activity;
import android.view.WindowManager;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * Colours an activity's status bar.
 */
public class PackLoader {

    private final Activity activity;

    public PackLoader(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarColor(@ColorRes int colorRes) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    public void applyColor(@ColorRes int colorRes) {
        setStatusBarColor(colorRes);
    }
}
