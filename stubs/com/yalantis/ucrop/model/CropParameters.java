// Stand-in for uCrop (the served com.yalantis:ucrop:2.2.0 is built on the old support library and does not load beside AndroidX; the app also calls an animated-image hook of its own uCrop build): the output of a crop (size limit, format, paths).
package com.yalantis.ucrop.model;

import android.graphics.Bitmap;

public class CropParameters {
    private final int maxResultSizeX;
    private final int maxResultSizeY;
    private final Bitmap.CompressFormat compressFormat;
    private final int compressQuality;
    private final String imageInputPath;
    private final String imageOutputPath;
    private final ExifInfo exifInfo;

    public CropParameters(int maxResultSizeX, int maxResultSizeY, Bitmap.CompressFormat compressFormat, int compressQuality,
                          String imageInputPath, String imageOutputPath, ExifInfo exifInfo) {
        this.maxResultSizeX = maxResultSizeX;
        this.maxResultSizeY = maxResultSizeY;
        this.compressFormat = compressFormat;
        this.compressQuality = compressQuality;
        this.imageInputPath = imageInputPath;
        this.imageOutputPath = imageOutputPath;
        this.exifInfo = exifInfo;
    }

    public int getMaxResultSizeX() {
        return maxResultSizeX;
    }

    public int getMaxResultSizeY() {
        return maxResultSizeY;
    }

    public Bitmap.CompressFormat getCompressFormat() {
        return compressFormat;
    }

    public int getCompressQuality() {
        return compressQuality;
    }

    public String getImageInputPath() {
        return imageInputPath;
    }

    public String getImageOutputPath() {
        return imageOutputPath;
    }

    public ExifInfo getExifInfo() {
        return exifInfo;
    }
}
