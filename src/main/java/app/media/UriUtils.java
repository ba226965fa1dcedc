package app.media;

import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;

import logging.Logger;

/**
 * URI工具类。
 */
public class UriUtils {

    /**
     * Normalize url.
     *
     * @param originalUrl the original url
     * @return the string
     */
    public static String normalizeUrl(String originalUrl) {
        Logger.debug("UriUtils", "originalUrl = " + originalUrl);
        if (StringUtils.isEmpty(originalUrl)) {
            return null;
        }
        try {
            final Uri uri = parse(originalUrl);
            if (StringUtils.isEmpty(uri.getScheme())) {
                return "http://" + originalUrl; // Use http as default.
            }
        } catch (Exception e) {
            Logger.error("UriUtils", e);
        }
        return originalUrl;
    }

    /**
     * 判断是否本地路径
     *
     * @param uri 待验证的路径
     * @return true:本地路径 false:其他路径
     */
    public static boolean isLocalPath(String uri) {
        if (StringUtils.isEmpty(uri)) {
            return false;
        }
        return StringUtils.startsWith(uri, "/sdcard")
                || StringUtils.startsWith(uri, Environment.getExternalStorageDirectory().toString());
    }


    /**
     * Convert path to uri object.
     * @param originalPath the path.
     * @return the uri.
     */
    public static Uri toUri(String originalPath) {
        Uri uri;

        if (URLUtil.isNetworkUrl(originalPath)) {
            uri = parse(originalPath);
        } else {
            uri = parse("file://" + originalPath);
        }

        return uri;
    }


    /**
     * Returns the host and path portions of the specified URI, but not scheme (e.g. https://).
     *
     * @param uri the URI, e.g. "http://www.example.com:8080/hello/world?id=123"
     * @return the host and path portions of the URI, e.g. "www.example.com:8080/hello/world" (no query string)
     */
    public static String toHostPath(String uri) {
        if (StringUtils.isEmpty(uri)) {
            return null;
        }
        try {
            Uri parsedUri = parse(uri);
            // Input without a scheme is reparsed with http so that host and path split. For
            // example, "example.com/a?b=1" gives "example.com/a".
            if (StringUtils.isEmpty(parsedUri.getScheme())) {
                parsedUri = parse("http://" + uri);
            }
            return parsedUri.getAuthority() + parsedUri.getPath();
        } catch (Exception e) {
            Logger.error("UriUtils", e);
        }
        return uri;
    }

    public static Uri parse(String uri) {
        // Null is parsed as the empty string.
        return Uri.parse(uri == null ? "" : uri);
    }

    /** The address as shown to the user: host and path without scheme or query. */
    public static String toDisplayUrl(String uri) {
        return toHostPath(uri);
    }
}
