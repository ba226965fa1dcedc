package app.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import androidx.annotation.Nullable;

/**
 * Image fingerprints: the difference hash (dHash) of a picture, so that the same sticker saved
 * at another size or quality gets the same 16-hex-digit value.
 */
public class FingerprintUtils {

    private static final int WIDTH = 9;
    private static final int HEIGHT = 8;

    /**
     * Scales to 9 x 8, and sets one bit per row and column for "this pixel is brighter than its
     * right neighbour".
     */
    public static String dHash(Bitmap bitmap) {
        Bitmap small = Bitmap.createScaledBitmap(bitmap, WIDTH, HEIGHT, true);
        long hash = 0;
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH - 1; x++) {
                hash <<= 1;
                if (luminance(small.getPixel(x, y)) > luminance(small.getPixel(x + 1, y))) {
                    hash |= 1;
                }
            }
        }
        if (small != bitmap) {
            small.recycle();
        }
        return String.format("%016x", hash);
    }

    /** Transparent pixels count as white, as a sticker shows on a light background. */
    private static int luminance(int color) {
        int alpha = Color.alpha(color);
        int r = (Color.red(color) * alpha + 255 * (255 - alpha)) / 255;
        int g = (Color.green(color) * alpha + 255 * (255 - alpha)) / 255;
        int b = (Color.blue(color) * alpha + 255 * (255 - alpha)) / 255;
        return (r * 299 + g * 587 + b * 114) / 1000;
    }

    public static String computeHash(Bitmap bitmap) {
        return dHash(bitmap);
    }

    /** The dHash of the image file, or null when it does not decode. */
    @Nullable
    public static String computeFingerprint(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        try {
            return dHash(bitmap);
        } finally {
            bitmap.recycle();
        }
    }

    @Nullable
    public static String getFingerprint(String path) {
        return computeFingerprint(path);
    }
}
