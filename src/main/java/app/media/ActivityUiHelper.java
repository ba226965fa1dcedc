package app.media;

import android.app.Activity;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.core.view.WindowCompat;

import java.util.Locale;

import core.AppContext;

/**
 * Status bar appearance and small display helpers for screens.
 */
public class ActivityUiHelper {

    /** 999 stays as is, 1200 is "1.2K", 3400000 is "3.4M". */
    public static String formatCount(long count) {
        if (count < 1000) {
            return String.valueOf(count);
        }
        double value;
        String unit;
        if (count < 1_000_000) {
            value = count / 1000.0;
            unit = "K";
        } else {
            value = count / 1_000_000.0;
            unit = "M";
        }
        String text = String.format(Locale.US, "%.1f", Math.floor(value * 10) / 10);
        if (text.endsWith(".0")) {
            text = text.substring(0, text.length() - 2);
        }
        return text + unit;
    }

    public static int getDimenSize(@DimenRes int resId) {
        return AppContext.getContext().getResources().getDimensionPixelSize(resId);
    }

    /** Light status bar: dark icons (true) or light icons (false). */
    public static void setLightStatusBar(Activity activity, boolean light) {
        WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView())
                .setAppearanceLightStatusBars(light);
    }

    public static void setStatusBarMode(Activity activity, boolean light) {
        setLightStatusBar(activity, light);
    }

    public static void applyStatusBarMode(Activity activity, boolean light) {
        setLightStatusBar(activity, light);
    }

    /** Gives a view shown over the activity (a popup) the activity's system bar appearance. */
    @SuppressWarnings("deprecation")
    public static void applyActivityStyle(Activity activity, View view) {
        view.setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
    }
}
