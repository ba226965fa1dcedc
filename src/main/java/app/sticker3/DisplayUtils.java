/*
 * Static helpers for screen geometry: a cached screen size, the straight-line distance between two
 * points, and dp-to-pixel conversion.
 */
package app.sticker3;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;

public class DisplayUtils {
    private static Point screenSize;

    public static Point getScreenSize(Context context) {
        // After the first call, the cached Point is returned for any context. Later display size
        // changes are not picked up, and all callers share one mutable Point. Only the first call
        // needs an Activity; any other Context there throws ClassCastException.
        if (screenSize != null) {
            return screenSize;
        }
       android.view.WindowManager manager = ((Activity) context).getWindowManager();
        DisplayUtils.screenSize = new Point();
        manager.getDefaultDisplay().getSize(DisplayUtils.screenSize);
        return DisplayUtils.screenSize;
    }

    public static double distance(double x1, double y1, double x2, double y2) {
        double deltaX = x1 - x2;
        double deltaY = y1 - y2;
        return Math.sqrt(deltaX * deltaX + deltaY * deltaY);
    }

    public static int dpToPx(float dp) {
        // Uses the system display density and rounds, e.g. 1.5 dp at density 2.0 gives 3 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
