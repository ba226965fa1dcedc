package com.bratelio.sticker.moudle.detail;

import android.app.Activity;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import beldetro.CurrentActivityProvider;

/**
 * Colours the status bar of the screen on top; called from a screen's onCreate, that screen.
 */
public class StatusBarUtil {

    public static void setColor(@ColorRes int colorRes) {
        Activity activity = CurrentActivityProvider.get();
        if (activity == null) {
            return;
        }
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }
}
