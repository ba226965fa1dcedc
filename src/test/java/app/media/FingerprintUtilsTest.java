package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Uploads drop stickers whose dHash repeats: the hash must not depend on the picture's size. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FingerprintUtilsTest {

    private static Bitmap gradient(int width, int height, boolean lightLeft) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            int v = 255 * x / (width - 1);
            int gray = lightLeft ? 255 - v : v;
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, Color.rgb(gray, gray, gray));
            }
        }
        return bitmap;
    }

    @Test
    public void sameImageAtAnotherSizeKeepsItsHash() {
        String small = FingerprintUtils.dHash(gradient(90, 80, true));
        assertEquals("ffffffffffffffff", small);
        assertEquals(small, FingerprintUtils.dHash(gradient(512, 512, true)));
        assertNotEquals(small, FingerprintUtils.dHash(gradient(90, 80, false)));
    }
}
