package com.bratelio.sticker.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.media.ImageLoader;

@RunWith(RobolectricTestRunner.class)
public class RectSimpleDraweeViewTest {

    @Test
    public void newRatioResizesALaidOutView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageLoader.initFrescoDefault(activity.getApplicationContext());
        RectSimpleDraweeView view = new RectSimpleDraweeView(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        shadowOf(Looper.getMainLooper()).idle();
        view.setRatio(1f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(view.getWidth(), view.getHeight());
    }
}
