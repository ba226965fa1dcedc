// Stand-in for uCrop (the served com.yalantis:ucrop:2.2.0 is built on the old support library and does not load beside AndroidX; the app also calls an animated-image hook of its own uCrop build): the crop screen. It has no gesture UI: it takes the
// default crop frame (the largest centred frame of the requested aspect ratio, the whole image
// without one), crops the source to it, scales the result down to the maximum size, writes it in
// the requested format to the output Uri and returns RESULT_OK (RESULT_ERROR with the error).
// Animated WebP/GIF sources go to the anim crop handler when the options allow it.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;

import com.yalantis.ucrop.model.CropParameters;
import com.yalantis.ucrop.model.ExifInfo;
import com.yalantis.ucrop.model.ImageState;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    private static final int DEFAULT_MAX_BITMAP_SIZE = 4096;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        new Thread(() -> {
            Intent result = new Intent();
            int code;
            try {
                crop(intent, result);
                code = RESULT_OK;
            } catch (Exception e) {
                result.putExtra(UCrop.EXTRA_ERROR, e);
                code = UCrop.RESULT_ERROR;
            }
            int resultCode = code;
            runOnUiThread(() -> {
                setResult(resultCode, result);
                finish();
            });
        }, "UCrop").start();
    }

    private void crop(Intent intent, Intent result) throws IOException {
        Uri input = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        if (input == null || output == null) throw new IOException("Both input and output Uri must be specified");
        byte[] source = read(input);

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(source, 0, source.length, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) throw new IOException("Can't decode " + input);
        int w = bounds.outWidth, h = bounds.outHeight;

        float ax = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), ay = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
        RectF frame = new RectF(0, 0, w, h);
        if (ax > 0 && ay > 0) {
            float ratio = ax / ay;
            float fw = Math.min(w, h * ratio), fh = fw / ratio;
            frame.set((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
        }
        int maxX = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0), maxY = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);
        String formatName = intent.getStringExtra(UCrop.Options.EXTRA_COMPRESSION_FORMAT_NAME);
        Bitmap.CompressFormat format = formatName != null ? Bitmap.CompressFormat.valueOf(formatName) : Bitmap.CompressFormat.JPEG;
        int quality = intent.getIntExtra(UCrop.Options.EXTRA_COMPRESSION_QUALITY, 90);

        String type = animatedType(source);
        UCrop.AnimCropHandler handler = UCrop.getAnimCropHandler();
        if (type != null && handler != null && intent.getBooleanExtra(UCrop.Options.EXTRA_ANIM_PROCESS_ENABLED, false)) {
            ImageState state = new ImageState(new RectF(frame), new RectF(0, 0, w, h), 1f, 0f);
            CropParameters params = new CropParameters(maxX, maxY, format, quality, input.toString(), output.toString(), new ExifInfo(0, 0, 0));
            byte[] bytes = handler.crop(new ByteArrayInputStream(source), state, type, params);
            if (bytes == null) throw new IOException("Animated crop failed");
            write(output, bytes);
            result.putExtra(UCrop.EXTRA_ANIM_PROCESS, true);
        } else {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            int maxBitmap = intent.getIntExtra(UCrop.Options.EXTRA_MAX_BITMAP_SIZE, DEFAULT_MAX_BITMAP_SIZE);
            while (maxBitmap > 0 && Math.max(w, h) / (opts.inSampleSize == 0 ? 1 : opts.inSampleSize) > maxBitmap) {
                opts.inSampleSize = opts.inSampleSize == 0 ? 2 : opts.inSampleSize * 2;
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(source, 0, source.length, opts);
            if (bitmap == null) throw new IOException("Can't decode " + input);
            float s = (float) bitmap.getWidth() / w;
            Bitmap cropped = Bitmap.createBitmap(bitmap, Math.round(frame.left * s), Math.round(frame.top * s),
                    Math.max(1, Math.round(frame.width() * s)), Math.max(1, Math.round(frame.height() * s)));
            float scale = 1f;
            if (maxX > 0 && maxY > 0) {
                scale = Math.min(1f, Math.min((float) maxX / cropped.getWidth(), (float) maxY / cropped.getHeight()));
            }
            if (scale < 1f) {
                cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(cropped.getWidth() * scale)),
                        Math.max(1, Math.round(cropped.getHeight() * scale)), true);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (!cropped.compress(format, quality, out)) throw new IOException("Can't encode the crop");
            write(output, out.toByteArray());
            result.putExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, cropped.getWidth());
            result.putExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, cropped.getHeight());
        }
        result.putExtra(UCrop.EXTRA_OUTPUT_URI, output);
        result.putExtra(UCrop.EXTRA_OUTPUT_CROP_ASPECT_RATIO, frame.width() / frame.height());
    }

    /** "webp" for an animated WebP, "gif" for a GIF, else null. */
    private static String animatedType(byte[] b) {
        if (b.length >= 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "gif";
        if (b.length >= 21 && b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F' && b[8] == 'W' && b[9] == 'E'
                && b[10] == 'B' && b[11] == 'P' && b[12] == 'V' && b[13] == 'P' && b[14] == '8' && b[15] == 'X'
                && (b[20] & 0x02) != 0) return "webp";
        return null;
    }

    private byte[] read(Uri uri) throws IOException {
        try (InputStream in = "file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath()) : getContentResolver().openInputStream(uri)) {
            if (in == null) throw new IOException("Can't open " + uri);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[16384];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    private void write(Uri uri, byte[] bytes) throws IOException {
        try (OutputStream out = "file".equals(uri.getScheme()) ? new FileOutputStream(uri.getPath()) : getContentResolver().openOutputStream(uri)) {
            if (out == null) throw new IOException("Can't open " + uri);
            out.write(bytes);
        }
    }
}
