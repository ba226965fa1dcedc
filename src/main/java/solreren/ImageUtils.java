package solreren;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.exifinterface.media.ExifInterface;

import java.io.InputStream;

/** Reads a picked image's EXIF orientation and limits its size. */
public final class ImageUtils {
    private ImageUtils() {
    }

    /** The EXIF data of the image at uri, or null when it can't be read. */
    @Nullable
    public static ExifInterface readExif(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in == null ? null : new ExifInterface(in);
        } catch (Exception e) {
            return null;
        }
    }

    /** The clockwise rotation in degrees the EXIF orientation asks for; 0 without EXIF. */
    public static int getExifDegree(@Nullable ExifInterface exif) {
        return exif == null ? 0 : exif.getRotationDegrees();
    }

    public static Bitmap resizeBitmap(Bitmap bitmap, int maxSize) {
        return Resizer.resize(bitmap, maxSize);
    }
}
