package app.ads.banner;

import java.util.HashSet;
import java.util.Set;

import adstyle.AdStyleResolver;

public class ConfigFilter {
    /**
     * Filled once in the static block and never changed afterwards by this class.
     */
    private static Set<String> allowedKeys = new HashSet<>();
    private static Set<Integer> allowedHashes = new HashSet<>();
    private static Set<Integer> blockedHashes = new HashSet<>();
    
    static {
        // 初始化允许的配置键
        allowedKeys.add(AdStyleResolver.ADMOB_BANNER);
        allowedKeys.add(AdStyleResolver.ADMOB_BANNER_LARGE);
        allowedKeys.add(AdStyleResolver.ADMOB_BANNER_MEDIUM);
        allowedKeys.add(AdStyleResolver.ADMOB_BANNER_INLINE);
        allowedKeys.add(AdStyleResolver.ADMOB_BANNER_SMART);
        allowedKeys.add(AdStyleResolver.ADMOB_BANNER_NATIVE);
        allowedKeys.add(AdStyleResolver.ADMOB_BANNER_COLLAPSIBLE);
        allowedKeys.add(AdStyleResolver.ADMOB_NATIVE_ICON);
        allowedKeys.add(AdStyleResolver.ADMOB_NATIVE_LARGE_ICON);
        allowedKeys.add(AdStyleResolver.ADMOB_NATIVE_SMART_ICON);
        allowedKeys.add(AdStyleResolver.ADMOB_NATIVE_POSTER);
        allowedKeys.add(AdStyleResolver.ADMOB_NATIVE_BANNER);
        allowedKeys.add(AdStyleResolver.VUNGLE_BANNER);
        allowedKeys.add(AdStyleResolver.VUNGLE_BANNER_LARGE);
        allowedKeys.add(AdStyleResolver.VUNGLE_BANNER_MEDIUM);
        allowedKeys.add(AdStyleResolver.VUNGLE_BANNER_INLINE);
        allowedKeys.add(AdStyleResolver.VUNGLE_BANNER_SMART);
        allowedKeys.add(AdStyleResolver.VUNGLE_BANNER_NATIVE);
        allowedKeys.add(AdStyleResolver.VUNGLE_BANNER_COLLAPSIBLE);
        allowedKeys.add(AdStyleResolver.MINTEGRAL_BANNER);
        allowedKeys.add(AdStyleResolver.MINTEGRAL_BANNER_LARGE);
        allowedKeys.add(AdStyleResolver.MINTEGRAL_BANNER_MEDIUM);
        allowedKeys.add(AdStyleResolver.MINTEGRAL_BANNER_INLINE);
        allowedKeys.add(AdStyleResolver.MINTEGRAL_BANNER_SMART);
        allowedKeys.add(AdStyleResolver.MINTEGRAL_BANNER_NATIVE);
        allowedKeys.add(AdStyleResolver.MINTEGRAL_BANNER_COLLAPSIBLE);
        allowedKeys.add(AdStyleResolver.MINTEGRAL_NATIVE_ICON);
        allowedKeys.add(AdStyleResolver.MINTEGRAL_NATIVE_LARGE_ICON);
        allowedKeys.add(AdStyleResolver.MINTEGRAL_NATIVE_SMART_ICON);
        allowedKeys.add(AdStyleResolver.MINTEGRAL_NATIVE_POSTER);
        allowedKeys.add(AdStyleResolver.MINTEGRAL_NATIVE_BANNER);
        
        // 预计算哈希值
        for (String key : allowedKeys) {
            allowedHashes.add(key.hashCode());
        }
        
        // 初始化屏蔽的配置键
        blockedHashes.add(AdStyleResolver.ADMOB_BANNER_COLLAPSIBLE.hashCode());
    }
    
    // 检查配置键是否允许
    public static boolean isAllowed(int keyHash) {
        return allowedHashes.contains(keyHash);
    }
    
    // 检查配置键是否未被屏蔽
    public static boolean isNotBlocked(int keyHash) {
        return !blockedHashes.contains(keyHash);
    }
}
