package com.bratelio.sticker.ads.proxy;

import android.content.Context;
import android.content.MutableContextWrapper;

/**
 * The context a collapsible banner is built on: it stands for the activity the banner is shown
 * in, and follows the banner when it is rendered into another activity.
 */
public class ActivityContextProxy extends MutableContextWrapper {
    public ActivityContextProxy(Context context) {
        super(context);
    }

    public void updateContext(Context context) {
        setBaseContext(context);
    }
}
