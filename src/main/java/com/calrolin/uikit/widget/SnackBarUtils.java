package com.calrolin.uikit.widget;

import android.app.Activity;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Builds a snackbar on the activity's content view: a message with an optional action.
 */
public class SnackBarUtils {
    private final Activity activity;
    private CharSequence message;
    private CharSequence actionMessage;
    private View.OnClickListener onClickListener;

    private SnackBarUtils(Activity activity) {
        this.activity = activity;
    }

    public static SnackBarUtils alert(Activity activity) {
        return new SnackBarUtils(activity);
    }

    public SnackBarUtils withMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public SnackBarUtils withActionMessage(CharSequence actionMessage) {
        this.actionMessage = actionMessage;
        return this;
    }

    public SnackBarUtils withOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    /**
     * Does nothing once the activity is gone or finishing.
     */
    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View root = activity.findViewById(android.R.id.content);
        if (root == null) {
            return;
        }
        Snackbar snackbar = Snackbar.make(root, message == null ? "" : message, Snackbar.LENGTH_LONG);
        if (actionMessage != null) {
            snackbar.setAction(actionMessage, onClickListener);
        }
        snackbar.show();
    }
}
