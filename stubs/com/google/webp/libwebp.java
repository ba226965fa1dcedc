// Stand-in for the native libwebp wrapper com.google.webp.libwebp (a JNI library that is not
// served). Frames are encoded and decoded by Android's own WebP codec (Bitmap.compress WEBP,
// BitmapFactory); this class only reads and writes the WebP container (RIFF chunks VP8X, ANIM,
// ANMF, ALPH, VP8/VP8L, EXIF) to build and take apart animations.
package com.google.webp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class libwebp {
    public static final int ERROR_BAD_INPUT = -1;
    public static final int ERROR_ENCODE = -2;
    public static final int ERROR_IO = -3;

    public interface Callback {
        default void onStart() {
        }

        default void onProcess(int current, int total) {
        }

        default void onError(int errorCode) {
        }

        default void onFinished() {
        }
    }

    private libwebp() {
    }

    public static byte[] WebPEncodeAnim(String[] files, int duration, int width, int height, float quality) {
        return WebPEncodeAnim(files, duration, width, height, quality, null);
    }

    public static byte[] WebPEncodeAnim(String[] files, int duration, int width, int height, int quality, Callback callback) {
        return WebPEncodeAnim(files, duration, width, height, (float) quality, callback);
    }

    /**
     * Encodes the frame images (any format BitmapFactory reads) into an animated WebP of
     * width x height that loops forever; duration is the whole animation's, shared by the frames.
     * Returns null (after onError) if a frame can't be read or encoded.
     */
    public static byte[] WebPEncodeAnim(String[] files, int duration, int width, int height, float quality, Callback callback) {
        if (callback != null) callback.onStart();
        if (files == null || files.length == 0 || width <= 0 || height <= 0) {
            return fail(callback, ERROR_BAD_INPUT);
        }
        int frameDuration = Math.max(1, duration / files.length);
        boolean lossless = quality >= 100f;
        int q = Math.max(0, Math.min(100, Math.round(quality)));
        ByteArrayOutputStream frames = new ByteArrayOutputStream();
        boolean alpha = false;
        for (int i = 0; i < files.length; i++) {
            Bitmap src;
            try {
                byte[] bytes = Files.readAllBytes(new File(files[i]).toPath());
                src = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (IOException e) {
                return fail(callback, ERROR_IO);
            }
            if (src == null) return fail(callback, ERROR_BAD_INPUT);
            Bitmap frame = src;
            if (src.getWidth() != width || src.getHeight() != height) {
                frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                new Canvas(frame).drawBitmap(src, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
            }
            ByteArrayOutputStream still = new ByteArrayOutputStream();
            if (!frame.compress(lossless ? Bitmap.CompressFormat.WEBP_LOSSLESS : Bitmap.CompressFormat.WEBP_LOSSY, q, still)) {
                return fail(callback, ERROR_ENCODE);
            }
            List<Chunk> chunks = readChunks(still.toByteArray());
            if (chunks == null) return fail(callback, ERROR_ENCODE);
            ByteArrayOutputStream payload = new ByteArrayOutputStream();
            putLe(payload, 0, 3);
            putLe(payload, 0, 3);
            putLe(payload, width - 1, 3);
            putLe(payload, height - 1, 3);
            putLe(payload, frameDuration, 3);
            payload.write(0x02);
            for (Chunk c : chunks) {
                if (c.id.equals("ALPH") || c.id.equals("VP8 ") || c.id.equals("VP8L")) {
                    writeChunk(payload, c.id, c.data);
                    alpha |= c.id.equals("ALPH") || c.id.equals("VP8L");
                }
            }
            writeChunk(frames, "ANMF", payload.toByteArray());
            if (callback != null) callback.onProcess(i + 1, files.length);
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        ByteArrayOutputStream vp8x = new ByteArrayOutputStream();
        vp8x.write(0x02 | (alpha ? 0x10 : 0));
        putLe(vp8x, 0, 3);
        putLe(vp8x, width - 1, 3);
        putLe(vp8x, height - 1, 3);
        writeChunk(body, "VP8X", vp8x.toByteArray());
        ByteArrayOutputStream anim = new ByteArrayOutputStream();
        putLe(anim, 0, 4);
        putLe(anim, 0, 2);
        writeChunk(body, "ANIM", anim.toByteArray());
        byte[] f = frames.toByteArray();
        body.write(f, 0, f.length);
        byte[] out = riff(body.toByteArray());
        if (callback != null) callback.onFinished();
        return out;
    }

    /**
     * Writes every frame of a WebP (animated or still) into outDir as a full-canvas WebP image,
     * named so that name order is frame order (frame_0000.webp, ...). Returns 0 or an error code.
     */
    public static int WebPDumpAnim(String webpPath, String outDir, Callback callback) {
        if (callback != null) callback.onStart();
        byte[] data;
        try {
            data = Files.readAllBytes(new File(webpPath).toPath());
        } catch (IOException e) {
            return failCode(callback, ERROR_IO);
        }
        List<Chunk> chunks = readChunks(data);
        if (chunks == null) return failCode(callback, ERROR_BAD_INPUT);
        List<Chunk> anmf = new ArrayList<>();
        int canvasW = 0, canvasH = 0;
        for (Chunk c : chunks) {
            if (c.id.equals("VP8X") && c.data.length >= 10) {
                canvasW = getLe(c.data, 4, 3) + 1;
                canvasH = getLe(c.data, 7, 3) + 1;
            } else if (c.id.equals("ANMF")) {
                anmf.add(c);
            }
        }
        try {
            if (anmf.isEmpty()) {
                Bitmap still = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (still == null) return failCode(callback, ERROR_BAD_INPUT);
                writeFrame(still, outDir, 0);
                if (callback != null) callback.onProcess(1, 1);
            } else {
                Bitmap canvasBitmap = Bitmap.createBitmap(canvasW, canvasH, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(canvasBitmap);
                Paint clear = new Paint();
                clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                Rect disposeRect = null;
                for (int i = 0; i < anmf.size(); i++) {
                    byte[] p = anmf.get(i).data;
                    int x = getLe(p, 0, 3) * 2, y = getLe(p, 3, 3) * 2;
                    int w = getLe(p, 6, 3) + 1, h = getLe(p, 9, 3) + 1;
                    int flags = p[15] & 0xFF;
                    if (disposeRect != null) canvas.drawRect(disposeRect, clear);
                    Bitmap frame = decodeFrame(p, w, h);
                    if (frame == null) return failCode(callback, ERROR_BAD_INPUT);
                    Rect rect = new Rect(x, y, x + w, y + h);
                    if ((flags & 0x02) != 0) canvas.drawRect(rect, clear);
                    canvas.drawBitmap(frame, x, y, null);
                    writeFrame(canvasBitmap, outDir, i);
                    disposeRect = (flags & 0x01) != 0 ? rect : null;
                    if (callback != null) callback.onProcess(i + 1, anmf.size());
                }
            }
        } catch (IOException e) {
            return failCode(callback, ERROR_IO);
        }
        if (callback != null) callback.onFinished();
        return 0;
    }

    /** Copies a WebP without its EXIF metadata. Returns 0, or an error code. */
    public static int WebPTrimExif(String inPath, String outPath) {
        try {
            List<Chunk> chunks = readChunks(Files.readAllBytes(new File(inPath).toPath()));
            if (chunks == null) return ERROR_BAD_INPUT;
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (Chunk c : chunks) {
                if (c.id.equals("EXIF")) continue;
                byte[] d = c.data;
                if (c.id.equals("VP8X") && d.length > 0) {
                    d = d.clone();
                    d[0] &= ~0x08;
                }
                writeChunk(body, c.id, d);
            }
            try (FileOutputStream out = new FileOutputStream(outPath)) {
                out.write(riff(body.toByteArray()));
            }
            return 0;
        } catch (IOException e) {
            return ERROR_IO;
        }
    }

    private static Bitmap decodeFrame(byte[] anmfPayload, int w, int h) {
        List<Chunk> sub = readChunkList(anmfPayload, 16, anmfPayload.length);
        if (sub == null) return null;
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        boolean hasAlph = false;
        for (Chunk c : sub) hasAlph |= c.id.equals("ALPH");
        if (hasAlph) {
            ByteArrayOutputStream vp8x = new ByteArrayOutputStream();
            vp8x.write(0x10);
            putLe(vp8x, 0, 3);
            putLe(vp8x, w - 1, 3);
            putLe(vp8x, h - 1, 3);
            writeChunk(body, "VP8X", vp8x.toByteArray());
        }
        for (Chunk c : sub) {
            if (c.id.equals("ALPH") || c.id.equals("VP8 ") || c.id.equals("VP8L")) writeChunk(body, c.id, c.data);
        }
        byte[] still = riff(body.toByteArray());
        return BitmapFactory.decodeByteArray(still, 0, still.length);
    }

    private static void writeFrame(Bitmap bitmap, String outDir, int index) throws IOException {
        File file = new File(outDir, String.format(Locale.US, "frame_%04d.webp", index));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (!bitmap.compress(Bitmap.CompressFormat.WEBP_LOSSLESS, 100, bytes)) throw new IOException("encode " + file);
        Files.write(file.toPath(), bytes.toByteArray());
    }

    private static final class Chunk {
        final String id;
        final byte[] data;

        Chunk(String id, byte[] data) {
            this.id = id;
            this.data = data;
        }
    }

    private static List<Chunk> readChunks(byte[] file) {
        if (file.length < 12 || !new String(file, 0, 4).equals("RIFF") || !new String(file, 8, 4).equals("WEBP")) return null;
        int end = Math.min(file.length, 8 + getLe(file, 4, 4));
        return readChunkList(file, 12, end);
    }

    private static List<Chunk> readChunkList(byte[] b, int pos, int end) {
        List<Chunk> chunks = new ArrayList<>();
        while (pos + 8 <= end) {
            String id = new String(b, pos, 4);
            int size = getLe(b, pos + 4, 4);
            if (size < 0 || pos + 8 + size > end) return null;
            byte[] data = new byte[size];
            System.arraycopy(b, pos + 8, data, 0, size);
            chunks.add(new Chunk(id, data));
            pos += 8 + size + (size & 1);
        }
        return chunks;
    }

    private static void writeChunk(ByteArrayOutputStream out, String id, byte[] data) {
        out.write(id.getBytes(), 0, 4);
        putLe(out, data.length, 4);
        out.write(data, 0, data.length);
        if ((data.length & 1) != 0) out.write(0);
    }

    private static byte[] riff(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("RIFF".getBytes(), 0, 4);
        putLe(out, body.length + 4, 4);
        out.write("WEBP".getBytes(), 0, 4);
        out.write(body, 0, body.length);
        return out.toByteArray();
    }

    private static void putLe(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) out.write((value >>> (8 * i)) & 0xFF);
    }

    private static int getLe(byte[] b, int pos, int bytes) {
        int v = 0;
        for (int i = 0; i < bytes; i++) v |= (b[pos + i] & 0xFF) << (8 * i);
        return v;
    }

    private static byte[] fail(Callback callback, int code) {
        if (callback != null) callback.onError(code);
        return null;
    }

    private static int failCode(Callback callback, int code) {
        if (callback != null) callback.onError(code);
        return code;
    }
}
