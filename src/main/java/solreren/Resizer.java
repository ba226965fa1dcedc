package solreren;

import android.graphics.Bitmap;

/** Scales bitmaps down to a size limit. */
public final class Resizer {
    private Resizer() {
    }

    /** The bitmap scaled so that its longer side is at most maxSize; smaller bitmaps come back as they are. */
    public static Bitmap resize(Bitmap bitmap, int maxSize) {
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= maxSize) {
            return bitmap;
        }
        float ratio = (float) maxSize / longer;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
    }
}
