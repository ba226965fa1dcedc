package com.calrolin.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Screen sizes and dp conversion, app version, MD5 hashes and quiet closing.
 */
public final class DensityUtils {
    /**
     * Side of a sticker thumbnail in dp.
     */
    private static final float THUMBNAIL_DP = 96f;

    private DensityUtils() {
    }

    // ---- dp and screen ----

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dp(float dp) {
        return dpToPx(dp);
    }

    public static int toPx(float dp) {
        return dpToPx(dp);
    }

    /**
     * The side of a sticker thumbnail in pixels.
     */
    public static int thumbnailSizePx(Context context) {
        return Math.round(THUMBNAIL_DP * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int screenWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int screenHeight(Context context) {
        return getScreenHeight(context);
    }

    public static int getStatusBarHeight(Context context) {
        return dimen(context, "status_bar_height");
    }

    public static int getNavBarHeight(Context context) {
        return dimen(context, "navigation_bar_height");
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    private static int dimen(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    // ---- app version ----

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static long getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0L : info.getLongVersionCode();
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    // ---- hashes (MD5, lower-case hex) ----

    public static String digest(byte[] bytes) {
        MessageDigest md = md5Digest();
        return hex(md.digest(bytes));
    }

    public static String md5(String text) {
        return text == null ? null : digest(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String hash(String text) {
        return md5(text);
    }

    public static String hashKey(String key) {
        return md5(key);
    }

    /**
     * A file name for a URL's content: the URL's hash plus the URL's extension, if it has one.
     */
    public static String toFileName(String url) {
        if (url == null) {
            return null;
        }
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String last = path.substring(path.lastIndexOf('/') + 1);
        int dot = last.lastIndexOf('.');
        String ext = dot > 0 && last.length() - dot <= 6 ? last.substring(dot) : "";
        return md5(url) + ext;
    }

    /**
     * Null when the stream cannot be read. The stream is closed.
     */
    public static String md5(InputStream in) {
        if (in == null) {
            return null;
        }
        try {
            MessageDigest md = md5Digest();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                md.update(buffer, 0, n);
            }
            return hex(md.digest());
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public static String md5(File file) {
        try {
            return md5(new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }

    public static String hashFile(File file) {
        return md5(file);
    }

    public static String getFileMd5(File file) {
        return md5(file);
    }

    private static MessageDigest md5Digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    // ---- closing ----

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }
}
