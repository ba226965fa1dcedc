package callback;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

/**
 * The answer of a bitmap load: the bitmap, or a failure.
 */
public interface BitmapCallback {
    void onSuccess(@NonNull Bitmap bitmap);

    void onFailure();
}
