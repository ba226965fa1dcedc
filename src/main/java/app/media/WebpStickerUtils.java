/*
 * Builds and checks animated WebP stickers. scaleAnimWebp decodes the input and re-encodes it when
 * an overlay is given or the frame timing, size, byte length or total duration break the limits.
 * To do so it dumps the frames with libwebp into a temporary folder, redraws each kept frame at
 * the target size, and encodes them with a quality derived from their total file size. It lowers
 * that quality while the output stays over 500 KB. scaleStaticToAnimWebp turns a static image into
 * a two-frame animation, and each re-encoded result is checked by verifyAnimWebp. The encode
 * methods are entry points that fix the size at 512 and pass no background, and temporary files
 * are deleted in finally blocks.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.facebook.animated.webp.WebPImage;
import com.google.webp.libwebp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.analytics.EventTracker;
import logging.Logger;
import com.calrolin.common.utils.DensityUtils;
import com.facebook.imagepipeline.animated.base.AnimatedImage;
import com.facebook.imagepipeline.animated.base.AnimatedImageFrame;

/**
 * 组合 WEBP 动态贴纸（构造 Anim WEBP）
 */
public class WebpStickerUtils {

    private static final String TAG = "WebpCopyUtils";

    private static final String[] STICKER_KEYS = new String[]{
            "sticker-pack-id",
            "sticker-pack-name",
            "sticker-pack-publisher"
    };

    private static int magicValue = 110 * 1024 * 1024;

    /**
     * Thrown when an encoded sticker breaks the size, duration or frame-timing limits, or when
     * frames cannot be thinned enough to meet them. scaleAnimWebp rethrows it, while it turns
     * other failures into null.
     */
    public static class EncodeException extends Exception {
        public EncodeException(String error) {
            super(error);
        }
    }

    public static class CropException extends Exception {
        public CropException(String error) {
            super(error);
        }
    }

    private static List<String> tempFiles = new ArrayList<>();
    private static List<String> cachedFiles = new ArrayList<>();

    /**
     * Returns null for an empty path, a non-local path, a missing file or a decode failure, and
     * for any animation not matching the two-frame shape below. The decoder and the stream are
     * released in finally on every path.
     */
    public static Bitmap loadFirstFrame(String webpPath) {
        FileInputStream fileInputStream = null;
        AnimatedImage decoder = null;
        try {
            if (StringUtils.isEmpty(webpPath)) {
                return null;
            }
            if (!BitmapUtils.isLocalFilePath(webpPath)) {
                return null;
            }
            File oldFile = new File(webpPath);
            if (!oldFile.exists()) {
                return null;
            }
            fileInputStream = new FileInputStream(oldFile);
            byte[] bytes = new byte[fileInputStream.available()];
            fileInputStream.read(bytes);

            decoder = WebPImage.createFromByteArray(bytes, null);

            // A bitmap is produced only when there are 2 frames and the first lasts exactly 8 ms. It
            // is rendered into a new 512x512 ARGB_8888 bitmap, which the caller then owns.
            if (decoder.getFrameCount() == 2) {
                int duration = decoder.getFrame(0).getDurationMs();
                Logger.i(TAG, "isTwoFrameMixSticker duration ==" + duration);
                if (duration == 8) {
                    AnimatedImageFrame webpFrame = decoder.getFrame(0);
                    Bitmap bitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
                    webpFrame.renderFrame(512, 512, bitmap);
                    return bitmap;
                }
            }
            return null;
        } catch (Throwable t) {
            return null;
        } finally {
            try {
                if (decoder != null) {
                    decoder.dispose();
                }
            } catch (Throwable t) {

            }
            try {
                DensityUtils.closeQuietly(fileInputStream);
            } catch (Throwable t) {

            }
        }
    }

    /**
     * Runs WebPTrimExif from oldFile's path to newFile's path. A return code of 0 counts as
     * success; any other code, or any throwable, yields false.
     */
    public static boolean trimExif(File oldFile, File newFile) {
        boolean success = false;

        try {
            BitmapUtils.forceGc();

            if (libwebp.WebPTrimExif(oldFile.getAbsolutePath(),
                    newFile.getAbsolutePath()) == 0) {
                success = true;
            }
        } catch (Throwable t) {
        }

        return success;
    }

    /**
     * Returns data unchanged when it already meets every limit and no overlay is given. Otherwise
     * it returns newly encoded bytes, or null on a quality underflow or on any failure other than
     * EncodeException. tmpPath must be a writable directory. The callback first receives dump
     * progress with the total doubled, then encode progress offset by the dump total.
     */
    public static byte[] scaleAnimWebp(String tmpPath, byte[] data,
                                       Bitmap sticker, Bitmap background, int width, int height,
                                       libwebp.Callback callback) throws EncodeException {
        FileOutputStream tmpWebpFos = null;
        AnimatedImage webpDecoder = null;
        File path = null;
        File webpFile = null;
        try {
            webpDecoder = WebPImage.createFromByteArray(data, null);
            // needModified stays true only if every frame lasts at least 8 ms; a false value
            // forces a re-encode and frame thinning below.
            boolean needModified = true;
            for (int i = 0; i < webpDecoder.getFrameCount(); i++) {
                if (webpDecoder.getFrame(i).getDurationMs() < 8) {
                    needModified = false;
                    break;
                }
            }

            // A re-encode is triggered by any of these: some frame duration below 8, an overlay, a
            // size mismatch, over 500 KB, over 10000 ms, or an average below 8 per frame.
            if (!needModified || sticker != null
                    || webpDecoder.getWidth() != width
                    || webpDecoder.getHeight() != height
                    || data.length > 500 * 1024
                    || webpDecoder.getDuration() > 10 * 1000
                    || (float) webpDecoder.getDuration() / webpDecoder.getFrameCount() < 8) {
                // dataList is the step between kept frames: 1 keeps every frame, and larger values
                // drop frames so that each kept frame lasts longer.
                int dataList = 1;
                webpDecoder.getDuration();
                int originalDuration = webpDecoder.getDuration();
                // The total duration is capped at 10000 ms, and this capped value is also what the
                // encoder receives.
                int targetDuration = originalDuration > 10 * 1000 ? 10 * 1000 : originalDuration;
                if (!needModified || (float) targetDuration / webpDecoder.getFrameCount() < 8) {
                    // maxFramesAllowed is how many 8 ms frames fit into targetDuration. For
                    // example, 10000 ms with 2000 frames gives a maximum of 1250 and an interval
                    // of 2000/1250+1 = 2, so 1000 frames are kept. A targetDuration under 8 makes
                    // the maximum 0, and the division below then throws ArithmeticException, which
                    // the outer catch turns into null.
                    final int maxFramesAllowed = (int) (targetDuration / 8);
                    if (webpDecoder.getFrameCount() > maxFramesAllowed) {
                        int frameInterval = (webpDecoder.getFrameCount() / maxFramesAllowed) + 1;
                        // For example, 100 frames over 400 ms give a maximum of 50 and an interval
                        // of 3; since 6 is not above 100, every third frame is kept. An interval
                        // more than half the frame count throws instead.
                        if (frameInterval * 2 > webpDecoder.getFrameCount()) {
                            Logger.d(TAG,
                                    "Animated stickers must have frames with minimum duration of 8ms");
                            throw new EncodeException(
                                    "Animated stickers must have frames with minimum duration of 8ms");
                        } else {
                            dataList = frameInterval;
                        }
                    }
                }
                // The decoder is released before the dump and set to null so that finally does not
                // dispose it a second time.
                webpDecoder.dispose();
                webpDecoder = null;

                // Frames go into a fresh folder under tmpPath/frame named by a random UUID, which
                // keeps each call's frames apart; finally deletes this folder.
                path = new File(tmpPath + "/frame" + "/" + UuidUtils.randomUuid());

                if (!path.exists()) {
                    path.mkdirs();
                }

                // The source bytes are written to a temp file because WebPDumpAnim takes a file
                // path rather than bytes.
                webpFile = File
                        .createTempFile(UuidUtils.randomUuidNoDash(), ".webp");
                tmpWebpFos = new FileOutputStream(webpFile);
                tmpWebpFos.write(data);
                BitmapUtils.forceGc();
                final int dataListTmp = dataList;

                // firstNum keeps the dump's frame total, as reported by onProcess, so that encode
                // progress can be offset past it.
                final int[] firstNum = {0};

                libwebp.WebPDumpAnim(webpFile.getAbsolutePath(), path.getAbsolutePath() + "/",
                        new libwebp.Callback() {
                            @Override
                            public void onError(int num) {
                                if (callback != null) {
                                    callback.onError(num);
                                }
                            }

                            @Override
                            public void onStart() {
                                if (callback != null) {
                                    callback.onStart();
                                }
                            }

                            @Override
                            public void onFinished() {

                            }

                            @Override
                            public void onProcess(int num, int total) {
                                firstNum[0] = total;
                                if (callback != null) {
                                    // The total is doubled so that the dump counts as the first
                                    // half of the overall progress.
                                    callback.onProcess(num, total * 2);
                                }
                            }
                        });

                // Dumped frames are listed and sorted by name; frame order holds only if the
                // dumped names sort in frame order as strings.
                File[] files = path.listFiles(file -> isWebpFile(file));

                Arrays.sort(files, (o1, o2) -> compareByName(o1, o2));

                List<String> framePaths = new ArrayList<>();

                Paint paint = new Paint();

                // Redrawn frames go into an after subfolder inside the frame folder, so the same
                // final delete removes them.
                File afterPath = new File(path.getAbsolutePath() + "/after");
                if (!afterPath.exists()) {
                    afterPath.mkdirs();
                }

                long totalFrameFileSize = 0;

                // The loop steps by dataListTmp, so a step of 2 keeps frames 0, 2, 4 and so on.
                // Each kept frame is drawn onto a new width x height canvas in layers: background,
                // then the frame, then the overlay at 0,0.
                for (int i = 0; i < files.length; i += dataListTmp) {
                    Bitmap bitmap = BitmapFactory.decodeFile(files[i].getAbsolutePath());
                    Bitmap temp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas;

                    if (background != null) {
                        canvas = new Canvas(temp);
                        Bitmap tmpbitmap = background.copy(Bitmap.Config.ARGB_8888, true);
                        tmpbitmap = BitmapUtils.scaleBitmap(tmpbitmap, width, height);
                        canvas.drawBitmap(tmpbitmap, 0, 0, paint);

                    } else {
                        canvas = new Canvas(temp);
                    }

                    Bitmap bitmapTmp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    bitmapTmp = BitmapUtils.scaleBitmap(bitmapTmp, width, height);
                    canvas.drawBitmap(bitmapTmp, 0, 0, paint);
                    // The decoded source frame is recycled once drawn, but temp is recycled only
                    // after its bytes have been written.
                    BitmapUtils.recycleBitmaps(bitmap);
                    if (sticker != null) {
                        canvas.drawBitmap(sticker, 0, 0, paint);
                    }
                    // Output names use the source index i rather than the kept position, giving
                    // 0.webp, 2.webp, 4.webp for a step of 2.
                    File frame = new File(afterPath.getAbsolutePath(), i + ".webp");
                    FileOutputStream frameFos = null;
                    ByteArrayOutputStream byteArrayOutputStream = null;
                    try {
                        frameFos = new FileOutputStream(frame);

                        byteArrayOutputStream = new ByteArrayOutputStream();
                        BitmapUtils.compressBitmap(temp, byteArrayOutputStream, 100);
                        frameFos.write(byteArrayOutputStream.toByteArray());
                        framePaths.add(frame.getAbsolutePath());
                        totalFrameFileSize = totalFrameFileSize + frame.length();
                        BitmapUtils.recycleBitmaps(temp);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    } finally {
                        DensityUtils.closeQuietly(frameFos);
                        DensityUtils.closeQuietly(byteArrayOutputStream);
                    }

                }

                // Quality falls as the summed frame size grows. For example, 921600 bytes gives
                // 460800 / 9216 = 50, and sums under 460800 give more than 100, which is clamped.
                // A sum of 0 divides to infinity, which the cast makes Integer.MAX_VALUE and the
                // clamp makes 100. Very large sums round down to 0 and return null.
                int quality = (int) (460800 / (totalFrameFileSize / 100f));
                if (quality <= 0) {
                    Logger.d(TAG, "failed to adjust quality num");
                    return null;
                }
                if (quality > 100) {
                    quality = 100;
                }
                Logger.i(TAG, "quality:" + quality + " totalFrameFileSize:" + totalFrameFileSize);

                BitmapUtils.forceGc();
                final int FAiLED_LOOP_COUNT = 3;
                libwebp.Callback encodeCallback = new libwebp.Callback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinished() {

                    }

                    @Override
                    public void onProcess(int num, int total) {
                        // Both num and total are shifted by the dump total, so encode progress
                        // follows on after the dump's.
                        if (callback != null) {
                            callback.onProcess(firstNum[0] + num,
                                    firstNum[0] + total);
                        }
                    }

                    @Override
                    public void onError(int num) {
                        if (callback != null) {
                            callback.onError(num);
                        }
                    }
                };

                byte[] webpData = null;
                // Encodes the kept frame files in insertion order, with the capped duration and
                // the target size.
                webpData = libwebp.WebPEncodeAnim(framePaths.toArray(new String[framePaths.size()]),
                        targetDuration, width, height, quality, encodeCallback);
                Logger.i(TAG, "total WebPEncodeAnim size:" + webpData.length);
                int loopCount = 0;
                // Allows at most three retries, each 5 quality points lower, while the output
                // exceeds 500 KB; for example 40, 35, 30, 25. Output still too large after that
                // reaches verifyAnimWebp, which throws.
                while (webpData.length > 500 * 1024 && loopCount < FAiLED_LOOP_COUNT) {
                    quality = quality - 5;
                    Logger.i(TAG, "next quality:" + quality);
                    if (quality <= 0) {
                        Logger.d(TAG, "failed to adjust quality num");
                        return null;
                    }
                    webpData = libwebp.WebPEncodeAnim(
                            framePaths.toArray(new String[framePaths.size()]),
                            targetDuration, width, height, quality, encodeCallback);
                    Logger.i(TAG, "total WebPEncodeAnim size:" + webpData.length
                            + "; loopCount:" + loopCount);
                    loopCount++;
                }
                verifyAnimWebp(webpData);
                return webpData;
            }
        } catch (Throwable t) {
            // EncodeException is rethrown as it is, so callers can tell a limit breach apart from
            // other failures, which become null.
            if (t instanceof EncodeException) {
                throw (EncodeException) t;
            }
            Logger.e(TAG, "scaleAnimWebp: ", t);
            return null;
        } finally {
            DensityUtils.closeQuietly(tmpWebpFos);
            if (webpDecoder != null) {
                webpDecoder.dispose();
            }
            // The frame folder and the temp source file are removed on every path, including the
            // path that returns the data unchanged.
            deleteRecursively(path);
            deleteRecursively(webpFile);
        }
        // Reached only when no re-encode was needed, so the original bytes come back unchanged.
        return data;
    }

    /**
     * Builds a two-frame animation whose first frame is the original bytes and whose second is a
     * 512x512 redraw of the image. Returns null on any failure.
     */
    public static byte[] scaleStaticToAnimWebp(byte[] data) {
        FileOutputStream tmpWebpFos = null;
        FileOutputStream staticWebpFos = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        Bitmap backgroundBitmap = null;
        Bitmap temp = null;
        int format = 512;
        File webpFile = null;
        File staticFile = null;
        try {
            webpFile = File
                    .createTempFile(UuidUtils.randomUuidNoDash(), ".webp");
            tmpWebpFos = new FileOutputStream(webpFile);
            tmpWebpFos.write(data);
            tmpWebpFos.flush();
            String[] strArray = new String[2];
            strArray[0] = webpFile.getAbsolutePath();

            staticFile = File.createTempFile(UuidUtils.randomUuidNoDash(), ".webp");
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            backgroundBitmap = BitmapUtils.copyBitmap(bitmap);
            temp = Bitmap.createBitmap(format, format, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(temp);
            Paint paint = new Paint();
            // The copy is drawn at 0,0 without a destination rectangle, so it keeps its own pixel
            // size and anything beyond 512 is cut off.
            canvas.drawBitmap(backgroundBitmap, 0, 0, paint);
            // Only the point at 0,0 uses alpha 98, because the bitmap was drawn before the alpha
            // changed.
            paint.setAlpha(98);
            canvas.drawPoint(0, 0, paint);

            staticWebpFos = new FileOutputStream(staticFile);
            byteArrayOutputStream = new ByteArrayOutputStream();
            BitmapUtils.compressBitmap(temp, byteArrayOutputStream, 100);
            staticWebpFos.write(byteArrayOutputStream.toByteArray());
            staticWebpFos.flush();
            strArray[1] = staticFile.getAbsolutePath();
            BitmapUtils.forceGc();
            byte[] bytes = libwebp.WebPEncodeAnim(strArray, 16, format, format, 100);
            Logger.i(TAG,
                    " scaleStaticStickerToAnimWebp size:" + bytes.length);
            verifyAnimWebp(bytes);
            return bytes;
        } catch (Throwable t) {
            Logger.e(TAG, "scaleStaticStickerToAnimWebp: ", t);
        } finally {
            DensityUtils.closeQuietly(tmpWebpFos);
            DensityUtils.closeQuietly(staticWebpFos);
            DensityUtils.closeQuietly(byteArrayOutputStream);
            BitmapUtils.recycleBitmaps(backgroundBitmap, temp);
            deleteRecursively(webpFile);
            deleteRecursively(staticFile);
        }

        return null;
    }

    /**
     * The checks run in this order: size over 500 * 1024 bytes, getDuration() over 10000, any
     * frame duration below 8, then the average per frame. Each failure logs the event and throws. Size is
     * checked before decoding.
     */
    public static void verifyAnimWebp(byte[] data) throws EncodeException {
        if (data.length > 500 * 1024) {
            Logger.d(TAG, "Animated sticker should be less than 500KB");
            reportEncodeError();
            throw new EncodeException("Animated sticker should be less than 500KB");
        }

        // Disposed in finally whether or not a check throws.
        AnimatedImage webpImage = WebPImage.createFromByteArray(data, null);
        try {
            Logger.i(TAG, "verifyAnimWebp: duration=" + webpImage.getDuration() + "; frameCount=" + webpImage.getFrameCount());

            if (webpImage.getDuration() > 10 * 1000) {
                Logger.d(TAG, "Total duration should be under 10000ms");
                reportEncodeError();
                throw new EncodeException("total duration should be under 10000ms");
            }

            for (int i = 0; i < webpImage.getFrameCount(); i++) {
                if (webpImage.getFrame(i).getDurationMs() < 8) {
                    Logger.d(TAG,
                            "Animated stickers must have frames with minimum duration of 8ms; duration=" + webpImage.getDuration() + "; frameCount=" + webpImage.getFrameCount());
                    reportEncodeError();
                    throw new EncodeException(
                            "Animated stickers must have frames with minimum duration of 8ms");
                }
            }
            // For example, 20 frames over 100 ms average 5 ms and fail. With zero frames the float
            // division gives NaN or infinity, which does not count as below 8.
            if ((float) webpImage.getDuration() / webpImage.getFrameCount() < 8) {
                Logger.d(TAG,
                        "Animated stickers must have frames with minimum duration of 8ms; duration=" + webpImage.getDuration() + "; frameCount=" + webpImage.getFrameCount());
                reportEncodeError();
                throw new EncodeException(
                        "Animated stickers must have frames with minimum duration of 8ms");
            }
        } finally {
            webpImage.dispose();
        }
    }

    /**
     * Matches any name that ends in webp, with or without a dot before it.
     */
    private static boolean isWebpFile(File file) {
        return file.getName().endsWith("webp");
    }

    /**
     * Uses plain string order, so 10.webp sorts before 2.webp.
     */
    private static int compareByName(File file1, File file2) {

        return file1.getName().compareTo(file2.getName());
    }

    /**
     * Works depth-first, deleting children before their directory, since a directory that still
     * has entries cannot be deleted. A plain file has null children and is deleted directly, and a
     * null argument does nothing.
     */
    private static void deleteRecursively(File file) {
        if (file == null) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /**
     * Logs one analytics event for each failed verification.
     */
    private static void reportEncodeError() {
        EventTracker.logEvent("Base_Webp_Encode_Error");
    }

    /**
     * Uses a fixed 512x512 target with no overlay and no background.
     */
    public static byte[] encodeAnimWithCallback(String folderPath, byte[] sourceData, libwebp.Callback callback) throws EncodeException {
        return encodeAnimSized(folderPath, sourceData, null, 512, 512, callback);
    }

    /**
     * Same as encodeAnimWithCallback, but the overlay is drawn on every frame; a non-null overlay
     * always forces a re-encode.
     */
    public static byte[] encodeAnimWithBitmap(String folderPath, byte[] sourceData, Bitmap overlayBitmap, libwebp.Callback callback) throws EncodeException {
        return encodeAnimSized(folderPath, sourceData, overlayBitmap, 512, 512, callback);
    }

    /**
     * The background is always null here, so only the overlay can be layered over the frames.
     */
    public static byte[] encodeAnimSized(String folderPath, byte[] sourceData, Bitmap overlayBitmap, int targetWidth, int targetHeight, libwebp.Callback callback) throws EncodeException {
        return scaleAnimWebp(folderPath, sourceData, overlayBitmap, null, targetWidth, targetHeight, callback);
    }

    /**
     * Passes no callback, so no progress or errors are reported during encoding.
     */
    public static byte[] encodeAnimDefault(String folderPath, byte[] sourceData) throws EncodeException {
        return encodeAnimWithCallback(folderPath, sourceData, null);
    }
}
