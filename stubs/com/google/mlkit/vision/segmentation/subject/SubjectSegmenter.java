// Stand-in for ML Kit subject segmentation (its model comes through Google Play services, which this machine lacks): the segmenter. Without the model it separates the subject from
// the background by colour: the background colour is the mean of the image's border pixels, and a
// pixel's confidence grows with its colour distance from it (fully transparent pixels are
// background). The subject is the box around pixels above 0.5, with the mask over that box.
package com.google.mlkit.vision.segmentation.subject;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public class SubjectSegmenter implements Closeable {
    /** Colour distance (0..441) at which a pixel counts fully as subject. */
    private static final float FULL_DISTANCE = 96f;

    private final SubjectSegmenterOptions options;

    SubjectSegmenter(SubjectSegmenterOptions options) {
        this.options = options;
    }

    public Task<SubjectSegmentationResult> process(InputImage image) {
        TaskCompletionSource<SubjectSegmentationResult> source = new TaskCompletionSource<>();
        new Thread(() -> {
            try {
                source.setResult(segment(image.getBitmapInternal()));
            } catch (Exception e) {
                source.setException(e);
            }
        }, "SubjectSegmenter").start();
        return source.getTask();
    }

    private SubjectSegmentationResult segment(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);

        long r = 0, g = 0, b = 0, n = 0;
        for (int x = 0; x < w; x++) {
            for (int y : new int[]{0, h - 1}) {
                int c = px[y * w + x];
                r += Color.red(c); g += Color.green(c); b += Color.blue(c); n++;
            }
        }
        for (int y = 1; y < h - 1; y++) {
            for (int x : new int[]{0, w - 1}) {
                int c = px[y * w + x];
                r += Color.red(c); g += Color.green(c); b += Color.blue(c); n++;
            }
        }
        float br = (float) r / n, bg = (float) g / n, bb = (float) b / n;

        float[] conf = new float[w * h];
        int minX = w, minY = h, maxX = -1, maxY = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = px[y * w + x];
                float dr = Color.red(c) - br, dg = Color.green(c) - bg, db = Color.blue(c) - bb;
                float d = (float) Math.sqrt(dr * dr + dg * dg + db * db);
                float v = Color.alpha(c) == 0 ? 0f : Math.min(1f, d / FULL_DISTANCE) * Color.alpha(c) / 255f;
                conf[y * w + x] = v;
                if (v > 0.5f) {
                    minX = Math.min(minX, x); maxX = Math.max(maxX, x);
                    minY = Math.min(minY, y); maxY = Math.max(maxY, y);
                }
            }
        }
        List<Subject> subjects = new ArrayList<>();
        if (maxX >= 0) {
            int sw = maxX - minX + 1, sh = maxY - minY + 1;
            SubjectSegmenterOptions.SubjectResultOptions ro = options.subjectResultOptions;
            FloatBuffer mask = null;
            Bitmap subjectBitmap = null;
            if (ro != null && ro.confidenceMask) {
                mask = FloatBuffer.allocate(sw * sh);
                for (int y = minY; y <= maxY; y++) mask.put(conf, y * w + minX, sw);
                mask.rewind();
            }
            if (ro != null && ro.subjectBitmap) {
                int[] out = new int[sw * sh];
                for (int y = 0; y < sh; y++) {
                    for (int x = 0; x < sw; x++) {
                        int i = (minY + y) * w + minX + x;
                        out[y * sw + x] = conf[i] > 0.5f ? px[i] : Color.TRANSPARENT;
                    }
                }
                subjectBitmap = Bitmap.createBitmap(out, sw, sh, Bitmap.Config.ARGB_8888);
            }
            subjects.add(new Subject(minX, minY, sw, sh, mask, subjectBitmap));
        }
        return new SubjectSegmentationResult(subjects);
    }

    @Override
    public void close() {
    }
}
