package env;

import config.AppBuildConfig;

/**
 * Build flags: whether this is a debuggable build, and the switches a developer may set through
 * AppBuildConfig's overrides (none are set in a plain install).
 */
public final class AppFlags {
    private AppFlags() {
    }

    public static boolean isDebugBuild() {
        return AppBuildConfig.isDebugBuild();
    }

    /**
     * The key that signs backend requests; null (requests unsigned) unless one is set.
     */
    public static String getAppKey() {
        return AppBuildConfig.getString("app_key");
    }

    /**
     * Media pages are on unless a developer turns them off.
     */
    public static boolean isMediaEnabled() {
        Boolean flag = AppBuildConfig.getDebugFlag("media_enabled");
        return flag == null || flag;
    }

    /**
     * Silent mode serves bundled content instead of network requests; off unless set.
     */
    public static boolean isSilent() {
        return AppBuildConfig.getDebugValue("silent");
    }

    /**
     * The preview popup's export and upload-as-WhatsApp actions; off unless a developer sets it.
     */
    public static boolean isWaExportEnabled() {
        return AppBuildConfig.getDebugValue("wa_export");
    }
}
