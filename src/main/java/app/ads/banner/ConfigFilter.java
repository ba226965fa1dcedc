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
        allowedKeys.add(AdStyleResolver.STYLE_KEY_1);
        allowedKeys.add(AdStyleResolver.STYLE_KEY_2);
        allowedKeys.add(AdStyleResolver.STYLE_KEY_3);
        allowedKeys.add(AdStyleResolver.STYLE_KEY_4);
        allowedKeys.add(AdStyleResolver.STYLE_KEY_5);
        allowedKeys.add(AdStyleResolver.STYLE_KEY_6);
        allowedKeys.add(AdStyleResolver.STYLE_KEY_7);
        allowedKeys.add(AdStyleResolver.STYLE_KEY_8);
        allowedKeys.add(AdStyleResolver.STYLE_KEY_9);
        allowedKeys.add(AdStyleResolver.STYLE_KEY_10);
        allowedKeys.add(AdStyleResolver.STYLE_KEY_11);
        allowedKeys.add(AdStyleResolver.STYLE_KEY_12);
        allowedKeys.add(AdStyleResolver.STYLE_KEY_13);
        allowedKeys.add(AdStyleResolver.STYLE_KEY_14);
        allowedKeys.add(AdStyleResolver.STYLE_KEY_15);
        allowedKeys.add(AdStyleResolver.STYLE_KEY_16);
        allowedKeys.add(AdStyleResolver.STYLE_KEY_17);
        allowedKeys.add(AdStyleResolver.STYLE_KEY_18);
        allowedKeys.add(AdStyleResolver.STYLE_KEY_19);
        allowedKeys.add(AdStyleResolver.STYLE_KEY_20);
        allowedKeys.add(AdStyleResolver.STYLE_KEY_21);
        allowedKeys.add(AdStyleResolver.STYLE_KEY_22);
        allowedKeys.add(AdStyleResolver.STYLE_KEY_23);
        allowedKeys.add(AdStyleResolver.STYLE_KEY_24);
        allowedKeys.add(AdStyleResolver.STYLE_KEY_25);
        allowedKeys.add(AdStyleResolver.STYLE_KEY_26);
        allowedKeys.add(AdStyleResolver.STYLE_KEY_27);
        allowedKeys.add(AdStyleResolver.STYLE_KEY_28);
        allowedKeys.add(AdStyleResolver.STYLE_KEY_29);
        allowedKeys.add(AdStyleResolver.STYLE_KEY_30);
        allowedKeys.add(AdStyleResolver.STYLE_KEY_31);
        
        // 预计算哈希值
        for (String key : allowedKeys) {
            allowedHashes.add(key.hashCode());
        }
        
        // 初始化屏蔽的配置键
        blockedHashes.add(AdStyleResolver.STYLE_KEY_7.hashCode());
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
