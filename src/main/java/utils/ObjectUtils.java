package utils;

import java.util.Objects;

import adconfig.AdPopupRenderer;
import app.ad.AdCache;
import app.ad.AdWrapper;

/**
 * Null-safe helpers for the ad objects pages hold: release a loaded ad, check a cached one's age.
 */
public final class ObjectUtils {
    private ObjectUtils() {
    }

    /** Releases the ad's SDK object through the renderer that shows it; null is ignored. */
    public static void release(AdWrapper ad) {
        AdPopupRenderer.destroy(ad);
    }

    public static void destroy(AdWrapper ad) {
        release(ad);
    }

    public static void destroyAd(AdWrapper ad) {
        release(ad);
    }

    /** True when the cache entry exists and was stored less than timeout ms ago. */
    public static boolean isValid(AdCache cache, long timeout) {
        return cache != null && System.currentTimeMillis() - cache.getStoreTime() < timeout;
    }

    public static <T> T requireNonNull(T obj) {
        return Objects.requireNonNull(obj);
    }
}
