package ak;

import android.widget.ImageView;

/**
 * Loads an image url into a view for code that has no image loader of its own.
 */
public interface ImageDelegate {
    void load(ImageView imageView, String url);
}
