// Stand-in for uCrop (the served com.yalantis:ucrop:2.2.0 is built on the old support library and does not load beside AndroidX; the app also calls an animated-image hook of its own uCrop build): the crop frame and the image's place, scale and angle.
package com.yalantis.ucrop.model;

import android.graphics.RectF;

public class ImageState {
    private final RectF cropRect;
    private final RectF currentImageRect;
    private final float currentScale;
    private final float currentAngle;

    public ImageState(RectF cropRect, RectF currentImageRect, float currentScale, float currentAngle) {
        this.cropRect = cropRect;
        this.currentImageRect = currentImageRect;
        this.currentScale = currentScale;
        this.currentAngle = currentAngle;
    }

    public RectF getCropRect() {
        return cropRect;
    }

    public RectF getCurrentImageRect() {
        return currentImageRect;
    }

    public float getCurrentScale() {
        return currentScale;
    }

    public float getCurrentAngle() {
        return currentAngle;
    }
}
