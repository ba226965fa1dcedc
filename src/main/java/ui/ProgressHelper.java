package ui;

import android.content.Context;

import app.deleteuser.ProgressDialog;

/** The app's loading spinner over the current screen ({@link ProgressDialog}): one at a time. */
public final class ProgressHelper {

    private ProgressHelper() {
    }

    public static void show(Context context) {
        ProgressDialog.show(context);
    }

    public static void dismiss() {
        ProgressDialog.dismissCurrent(null);
    }

    /** Closes the spinner after delayMs. */
    public static void pause(long delayMs) {
        ProgressDialog.dismissAfterDelay(null, delayMs);
    }
}
