package com.bratelio.sticker.moudle.maker.anim.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.view.InputDevice;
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
import org.robolectric.shadows.ShadowLooper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import core.AppContext;
import packs.OnStandIn;

/**
 * A photo picked in the gallery opens the cut-out screen; the user draws a rectangle with the
 * rectangle tool and taps next; the cut-out (transparent outside the rectangle) is written as a
 * file and handed to the sticker editor (RalmeLixActivity).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreeHandCroppingActivityTest {

    @Test
    public void rectangleCutGoesToTheEditor() throws Exception {
        FreeHandCroppingActivity crop = openCrop();
        crop.findViewById(R.id.rect_layout).performClick();
        drag(crop.findViewById(R.id.image_container_layout), 20, 20, 80, 80);
        Bitmap cut = next(crop);
        assertEquals(0, Bitmap.createBitmap(cut, 5, 5, 1, 1).getPixel(0, 0) >>> 24);
        assertTrue((cut.getPixel(50, 50) >>> 24) > 0);
    }

    /** A one-finger stroke with the eraser clears what it covers and keeps the rest. */
    @Test
    public void eraserStrokeErases() throws Exception {
        FreeHandCroppingActivity crop = openCrop();
        crop.findViewById(R.id.eraser_crop_layout).performClick();
        drag(crop.findViewById(R.id.image_container_layout), 20, 150, 300, 150);
        Bitmap cut = next(crop);
        assertEquals(0, cut.getPixel(160, 150) >>> 24);
        assertTrue((cut.getPixel(160, 230) >>> 24) > 0);
    }

    /** With the AI cut-out switched on, a photo that can't be read closes the screen instead of loading forever. */
    @Test
    public void unreadablePhotoClosesTheScreen() throws Exception {
        OnStandIn.start();
        FirebaseRemoteConfig.setRemoteValues(Map.of("ngallery_aicrop_switch", 1));
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        try {
            File photo = new File(AppContext.get().getCacheDir(), "deleted.png");
            photo.delete();
            FragmentActivity gallery = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            ToolsMakerProcess.create().openFreeHandCrop(gallery, Uri.fromFile(photo), "ngallery", "NGallery");
            Intent intent = shadowOf(gallery).getNextStartedActivity();
            FreeHandCroppingActivity crop = Robolectric.buildActivity(FreeHandCroppingActivity.class, intent).setup().get();
            OnStandIn.waitFor(crop::isFinishing);
            assertTrue("closed", crop.isFinishing());
        } finally {
            FirebaseRemoteConfig.setRemoteValues(Map.of());
            FirebaseRemoteConfig.getInstance().fetchAndActivate();
        }
    }

    /** A lasso stroke that a second finger turns into a pinch cuts nothing when the fingers lift. */
    @Test
    public void lassoInterruptedByASecondFingerCutsNothing() throws Exception {
        FreeHandCroppingActivity crop = openCrop();
        crop.findViewById(R.id.lasso_crop_layout).performClick();
        View container = crop.findViewById(R.id.image_container_layout);
        ShadowLooper.idleMainLooper();
        long t = SystemClock.uptimeMillis();
        container.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        container.dispatchTouchEvent(square(t, 20, 20, 100));
        container.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_DOWN));
        container.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_UP));
        container.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 20, 20, 0));
        Bitmap cut = next(crop);
        assertTrue((cut.getPixel(200, 200) >>> 24) > 0);
    }

    private static FreeHandCroppingActivity openCrop() throws Exception {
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
        return crop;
    }

    private static void drag(View container, float x0, float y0, float x1, float y1) {
        ShadowLooper.idleMainLooper();
        long t = SystemClock.uptimeMillis();
        container.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            container.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        container.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** One move through the corners of a square, 5 px apart, back to where it started. */
    private static MotionEvent square(long t, float x, float y, float side) {
        MotionEvent move = MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + 5, y, 0);
        float[][] corners = {{x, y}, {x + side, y}, {x + side, y + side}, {x, y + side}, {x, y}};
        int n = 1;
        for (int c = 0; c < 4; c++) {
            for (float s = 0; s < side; s += 5) {
                float f = s / side;
                move.addBatch(t + 10 + n++, corners[c][0] + (corners[c + 1][0] - corners[c][0]) * f,
                        corners[c][1] + (corners[c + 1][1] - corners[c][1]) * f, 1f, 1f, 0);
            }
        }
        move.addBatch(t + 10 + n, x, y, 1f, 1f, 0);
        return move;
    }

    /** The first finger at (20, 20) with a second one landing or lifting at (250, 250). */
    private static MotionEvent twoFingers(long t, int action) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? 20 : 250;
            coords[i].y = i == 0 ? 20 : 250;
            coords[i].pressure = 1f;
            coords[i].size = 1f;
        }
        return MotionEvent.obtain(t, t + 200, action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, props, coords,
                0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    private static Bitmap next(FreeHandCroppingActivity crop) throws Exception {
        crop.findViewById(R.id.next_view).performClick();

        Intent[] next = new Intent[1];
        OnStandIn.waitFor(() -> (next[0] = shadowOf(crop).getNextStartedActivity()) != null);
        assertEquals("com.bratelio.sticker.moudle.maker.anim.RalmeLixActivity", next[0].getComponent().getClassName());
        return BitmapFactory.decodeFile(Uri.parse(next[0].getStringExtra("path")).getPath());
    }
}
