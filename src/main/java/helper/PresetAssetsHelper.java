package helper;

import app.config.RemoteConfigManager;
import app.session.Prefs;

/**
 * The preset assets (default packs, stickers, collections, templates), which ship at the root of
 * the app's assets, and the content language the app was installed with.
 */
public final class PresetAssetsHelper {

    private PresetAssetsHelper() {
    }

    /** The content language at the first call, kept from then on. */
    public static long getInstallLang() {
        long lang = Prefs.getInstance().getLong("install_lang");
        if (lang <= 0) {
            lang = RemoteConfigManager.getInstance().getContentLangOrDefault();
            Prefs.getInstance().put("install_lang", lang);
        }
        return lang;
    }

    /** The asset path of a preset file. */
    public static String withAssetPrefix(String name) {
        return name;
    }
}
