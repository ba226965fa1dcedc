package dialog;

import android.content.Context;

import app.deleteuser.ProgressDialog;

/**
 * Shows and hides the app's loading spinner ({@link ProgressDialog}) over a screen. Only one is
 * shown at a time; a new one replaces the last.
 */
public class ActivityHelper {

    /** Called when the user closes a loading spinner that took too long. */
    public interface OnCloseListener {
        void onClose();
    }

    public static void showLoading(Context context) {
        ProgressDialog.show(context);
    }

    public static void showLoading(Context context, boolean cancelable) {
        ProgressDialog.showCancelable(context, cancelable);
    }

    public static void showLoading(Context context, String message, boolean cancelable) {
        ProgressDialog.showWithMessage(context, message, cancelable);
    }

    /**
     * After closeDelayMs (when over a second) a close button appears; tapping it calls listener.
     */
    public static void showLoading(Context context, String message, boolean cancelable, long closeDelayMs, OnCloseListener listener) {
        ProgressDialog.showFull(context, message, cancelable, closeDelayMs, listener);
    }

    public static void showDialog(Context context, String message, boolean cancelable, long closeDelayMs, OnCloseListener listener) {
        showLoading(context, message, cancelable, closeDelayMs, listener);
    }

    public static void showActionToast(Context context, String message, boolean cancelable, long closeDelayMs, OnCloseListener listener) {
        showLoading(context, message, cancelable, closeDelayMs, listener);
    }

    public static void showLoadingToast(Context context, String message, boolean cancelable, long closeDelayMs, OnCloseListener listener) {
        showLoading(context, message, cancelable, closeDelayMs, listener);
    }

    public static void showShareToast(Context context, String message, boolean cancelable, long closeDelayMs, OnCloseListener listener) {
        showLoading(context, message, cancelable, closeDelayMs, listener);
    }

    public static void hideLoading(Context context) {
        ProgressDialog.dismissCurrent(context);
    }

    public static void dismissLoading(Context context) {
        hideLoading(context);
    }

    public static void dismissDialog(Context context) {
        hideLoading(context);
    }

    /** Hides whatever loading spinner is left on the screen stack. */
    public static void clearStack(Context context) {
        hideLoading(context);
    }

    public static void hideLoading(Context context, long delayMs) {
        ProgressDialog.dismissAfterDelay(context, delayMs);
    }

    public static void dismissLoading(Context context, long delayMs) {
        hideLoading(context, delayMs);
    }

    public static void hideDelayed(Context context, long delayMs) {
        hideLoading(context, delayMs);
    }

    public static void showToast(Context context, long delayMs) {
        hideLoading(context, delayMs);
    }

    public static void showToastDelayed(Context context, long delayMs) {
        hideLoading(context, delayMs);
    }
}
