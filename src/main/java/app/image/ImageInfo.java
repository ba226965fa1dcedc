/*
 * Carries an image's height, width, Uri, optional decoded Bitmap and an enabled flag as
 * independent mutable fields. The setters store values as given, with no check that the dimensions
 * match the bitmap or the Uri.
 */
package app.image;

import android.graphics.Bitmap;
import android.net.Uri;

public class ImageInfo {
    private int height;
    private int width;
    private Uri uri;
    private Bitmap bitmap;
    private boolean enabled;

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Uri getUri() {
        return uri;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
