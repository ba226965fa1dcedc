// Stand-in for uCrop (the served com.yalantis:ucrop:2.2.0 is built on the old support library and does not load beside AndroidX; the app also calls an animated-image hook of its own uCrop build): a source image's EXIF orientation.
package com.yalantis.ucrop.model;

public class ExifInfo {
    private final int exifOrientation;
    private final int exifDegrees;
    private final int exifTranslation;

    public ExifInfo(int exifOrientation, int exifDegrees, int exifTranslation) {
        this.exifOrientation = exifOrientation;
        this.exifDegrees = exifDegrees;
        this.exifTranslation = exifTranslation;
    }

    public int getExifOrientation() {
        return exifOrientation;
    }

    public int getExifDegrees() {
        return exifDegrees;
    }

    public int getExifTranslation() {
        return exifTranslation;
    }
}
