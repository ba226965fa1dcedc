package com.bratelio.sticker.moudle.maker.anim.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.bratelio.sticker.moudle.maker.ToolsMakerProcess;
import com.lokiai.facetoon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import core.AppContext;
import packs.OnStandIn;

/**
 * J28: a photo picked in the gallery opens the cut-out screen; the user draws a rectangle with the
 * rectangle tool and taps next; the cut-out (transparent outside the rectangle) is written as a
 * file and handed to the sticker editor (RalmeLixActivity).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreeHandCroppingActivityTest {

    @Test
    public void rectangleCutGoesToTheEditor() throws Exception {
        OnStandIn.start();
        File photo = new File(AppContext.get().getCacheDir(), "photo.png");
        Bitmap source = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        source.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FragmentActivity gallery = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ToolsMakerProcess.create().openFreeHandCrop(gallery, Uri.fromFile(photo), "ngallery", "NGallery");
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        FreeHandCroppingActivity crop = Robolectric.buildActivity(FreeHandCroppingActivity.class, intent).setup().get();
        OnStandIn.waitFor(() -> crop.findViewById(R.id.next_view) != null);

        crop.findViewById(R.id.rect_layout).performClick();
        View container = crop.findViewById(R.id.image_container_layout);
        long t = SystemClock.uptimeMillis();
        container.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 80, 80, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 80, 80, 0));
        crop.findViewById(R.id.next_view).performClick();

        Intent[] next = new Intent[1];
        OnStandIn.waitFor(() -> (next[0] = shadowOf(crop).getNextStartedActivity()) != null);
        assertEquals("com.bratelio.sticker.moudle.maker.anim.RalmeLixActivity", next[0].getComponent().getClassName());
        Bitmap cut = BitmapFactory.decodeFile(Uri.parse(next[0].getStringExtra("path")).getPath());
        assertEquals(0, Bitmap.createBitmap(cut, 5, 5, 1, 1).getPixel(0, 0) >>> 24);
        assertTrue((cut.getPixel(50, 50) >>> 24) > 0);
    }
}
