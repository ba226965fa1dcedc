// Stand-in for ML Kit subject segmentation (its model comes through Google Play services, which this machine lacks): one subject: its box in the image, its confidence mask over
// the box (row by row) and its bitmap.
package com.google.mlkit.vision.segmentation.subject;

import android.graphics.Bitmap;

import java.nio.FloatBuffer;

public class Subject {
    private final int startX;
    private final int startY;
    private final int width;
    private final int height;
    private final FloatBuffer confidenceMask;
    private final Bitmap bitmap;

    Subject(int startX, int startY, int width, int height, FloatBuffer confidenceMask, Bitmap bitmap) {
        this.startX = startX;
        this.startY = startY;
        this.width = width;
        this.height = height;
        this.confidenceMask = confidenceMask;
        this.bitmap = bitmap;
    }

    public int getStartX() {
        return startX;
    }

    public int getStartY() {
        return startY;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public FloatBuffer getConfidenceMask() {
        return confidenceMask;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
