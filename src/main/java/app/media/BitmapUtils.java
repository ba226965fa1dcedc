package app.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.util.Pair;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import core.AppContext;

/**
 * Bitmap utils: sticker-sized bitmaps, WebP output and animated image checks.
 */
public class BitmapUtils {

    /** WhatsApp stickers are 512 x 512. */
    public static final int STICKER_SIZE = 512;

    private static final int HEADER_SIZE = 32;

    // ---- checks ----

    /**
     * Animated WebP (VP8X with the animation flag) or GIF, read from the file header.
     */
    public static boolean isAnimated(@Nullable byte[] header) {
        if (header == null) {
            return false;
        }
        if (isWebp(header)) {
            return header.length > 20 && startsWith(header, 12, "VP8X") && (header[20] & 0x02) != 0;
        }
        return startsWith(header, 0, "GIF8");
    }

    public static boolean isAnimated(@Nullable File file) {
        return isAnimated(readHeader(file));
    }

    public static boolean isAnimated(@Nullable String path) {
        return path != null && isAnimated(new File(path));
    }

    public static boolean isAnimatedFile(@Nullable File file) {
        return isAnimated(file);
    }

    public static boolean isAnimFile(@Nullable File file) {
        return isAnimated(file);
    }

    public static boolean isAnimSticker(@Nullable String path) {
        return isAnimated(path);
    }

    public static boolean isAnimUri(@Nullable Uri uri) {
        return isAnimated(readHeader(uri));
    }

    public static boolean isAnimatedUri(@Nullable Uri uri) {
        return isAnimUri(uri);
    }

    public static boolean isAnimatedSticker(@Nullable Uri uri) {
        return isAnimUri(uri);
    }

    /** RIFF....WEBP */
    public static boolean isWebp(@Nullable byte[] header) {
        return header != null && startsWith(header, 0, "RIFF") && startsWith(header, 8, "WEBP");
    }

    public static boolean isWebp(@Nullable String path) {
        return path != null && isWebp(readHeader(new File(path)));
    }

    /** Whether the file is an animated image: its callers' "anim" flag (a static sticker is not). */
    public static boolean isImageFile(@Nullable String path) {
        return isAnimated(path);
    }

    public static boolean isValidImageFile(@Nullable File file) {
        return file != null && file.isFile() && isImageFile(file.getAbsolutePath());
    }

    /** A path on this device, not a network url. */
    public static boolean isLocalFilePath(@Nullable String path) {
        if (StringUtils.isEmpty(path)) {
            return false;
        }
        return path.startsWith("/") || path.startsWith("file://");
    }

    /** Width and height from the image header; (0, 0) when it is not an image. */
    public static Pair<Integer, Integer> getImageSize(@Nullable String path) {
        if (path == null) {
            return new Pair<>(0, 0);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new Pair<>(Math.max(options.outWidth, 0), Math.max(options.outHeight, 0));
    }

    public static long getFileSize(@Nullable File file) {
        return file == null ? 0 : file.length();
    }

    // ---- transforms ----

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        return scaleBitmap(bitmap, width, height);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap) {
        return scaleToSticker(bitmap);
    }

    /** Scaled so that its longer side is at most maxSide; smaller bitmaps are kept. */
    public static Bitmap scaleDown(Bitmap bitmap, int maxSide) {
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= maxSide) {
            return bitmap;
        }
        float ratio = (float) maxSide / longer;
        return scaleBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                Math.max(1, Math.round(bitmap.getHeight() * ratio)));
    }

    /**
     * A width x height ARGB bitmap with the source scaled to fit inside it, keeping its aspect
     * ratio, centered on a transparent background.
     */
    public static Bitmap fitBitmap(Bitmap bitmap, int width, int height) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        float ratio = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        matrix.postTranslate((width - bitmap.getWidth() * ratio) / 2f, (height - bitmap.getHeight() * ratio) / 2f);
        new Canvas(result).drawBitmap(bitmap, matrix, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /** The sticker form: 512 x 512, fitted and centered. */
    public static Bitmap scaleToSticker(Bitmap bitmap) {
        if (bitmap.getWidth() == STICKER_SIZE && bitmap.getHeight() == STICKER_SIZE
                && bitmap.getConfig() == Bitmap.Config.ARGB_8888) {
            return bitmap;
        }
        return fitBitmap(bitmap, STICKER_SIZE, STICKER_SIZE);
    }

    public static Bitmap prepare(Bitmap bitmap) {
        return scaleToSticker(bitmap);
    }

    public static Bitmap prepareBitmap(Bitmap bitmap) {
        return scaleToSticker(bitmap);
    }

    public static Bitmap processBitmap(Bitmap bitmap) {
        return scaleToSticker(bitmap);
    }

    public static Bitmap normalize(Bitmap bitmap) {
        return scaleToSticker(bitmap);
    }

    public static Bitmap convertToArgb(Bitmap bitmap) {
        if (bitmap.getConfig() == Bitmap.Config.ARGB_8888) {
            return bitmap;
        }
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /** A plain ARGB copy of the (first frame of the) image. */
    public static Bitmap convertToStatic(Bitmap bitmap) {
        return convertToArgb(bitmap);
    }

    public static Bitmap copy(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    public static Bitmap copyBitmap(Bitmap bitmap) {
        return copy(bitmap);
    }

    public static Bitmap rotate(int degree, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    // ---- output ----

    /** WebP at the given quality (0-100). */
    public static boolean compress(Bitmap bitmap, OutputStream out, float quality) {
        return compressWebp(bitmap, out, quality, false);
    }

    public static boolean compressToStream(Bitmap bitmap, OutputStream out, float quality) {
        return compress(bitmap, out, quality);
    }

    public static boolean compressBitmap(Bitmap bitmap, OutputStream out, float quality) {
        return compress(bitmap, out, quality);
    }

    public static boolean compressBitmap(Bitmap bitmap, OutputStream out, float quality, boolean lossless) {
        return compressWebp(bitmap, out, quality, lossless);
    }

    public static boolean compressWebp(Bitmap bitmap, OutputStream out, float quality) {
        return compress(bitmap, out, quality);
    }

    @SuppressWarnings("deprecation")
    public static boolean compressWebp(Bitmap bitmap, OutputStream out, float quality, boolean lossless) {
        Bitmap.CompressFormat format;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            format = lossless ? Bitmap.CompressFormat.WEBP_LOSSLESS : Bitmap.CompressFormat.WEBP_LOSSY;
        } else {
            format = Bitmap.CompressFormat.WEBP;
        }
        return bitmap.compress(format, Math.round(Math.max(0f, Math.min(100f, quality))), out);
    }

    /** Writes the bitmap to path: PNG or JPEG by its extension, else WebP. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        String lower = path.toLowerCase();
        try (OutputStream out = new FileOutputStream(path)) {
            if (lower.endsWith(".png")) {
                return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            return compress(bitmap, out, 100f);
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean save(Bitmap bitmap, String path) {
        return saveBitmap(bitmap, path);
    }

    public static boolean saveWebp(Bitmap bitmap, String path) {
        try (OutputStream out = new FileOutputStream(path)) {
            return compress(bitmap, out, 100f);
        } catch (IOException e) {
            return false;
        }
    }

    // ---- memory ----

    public static void recycle(Bitmap... bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    public static void recycleBitmap(Bitmap bitmap) {
        recycle(bitmap);
    }

    public static void recycleBitmaps(Bitmap... bitmaps) {
        recycle(bitmaps);
    }

    public static void forceGc() {
        System.gc();
    }

    /** Frees the memory of bitmaps dropped by the caller. */
    public static void releaseBitmaps() {
        forceGc();
    }

    public static void clear() {
        forceGc();
    }

    // ---- headers ----

    private static boolean startsWith(byte[] data, int offset, String ascii) {
        if (data.length < offset + ascii.length()) {
            return false;
        }
        for (int i = 0; i < ascii.length(); i++) {
            if (data[offset + i] != (byte) ascii.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    @Nullable
    private static byte[] readHeader(@Nullable File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return readHeader(in);
        } catch (IOException e) {
            return null;
        }
    }

    @Nullable
    private static byte[] readHeader(@Nullable Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath() == null ? null : readHeader(new File(uri.getPath()));
        }
        try (InputStream in = AppContext.getContext().getContentResolver().openInputStream(uri)) {
            return in == null ? null : readHeader(in);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static byte[] readHeader(InputStream in) throws IOException {
        byte[] header = new byte[HEADER_SIZE];
        int read = 0;
        while (read < HEADER_SIZE) {
            int n = in.read(header, read, HEADER_SIZE - read);
            if (n < 0) {
                break;
            }
            read += n;
        }
        if (read < HEADER_SIZE) {
            byte[] shorter = new byte[read];
            System.arraycopy(header, 0, shorter, 0, read);
            return shorter;
        }
        return header;
    }
}
