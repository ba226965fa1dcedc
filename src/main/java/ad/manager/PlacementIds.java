/*
 * Supplies fixed placement id strings for each ad slot. Only getDefaultPlacement varies: it picks
 * between two ids from a remote config flag read on every call.
 */
package ad.manager;

import app.config.RemoteConfigManager;

/**
 * 广告位placement
 */
public class PlacementIds {
    public static String getFnPlacement() {
        return "fn1";
    }

    public static String getMiPlacement() {
        return "mi1";
    }

    /**
     * 默认广告位, 由远程配置决定是否使用mi1
     */
    public static String getDefaultPlacement() {
        // When the flag is on, this returns the same id as getMiPlacement.
        return RemoteConfigManager.getInstance().isCombineMainQuitAdPos() ? "mi1" : "qdlg";
    }

    public static String getPdhrPlacement() {
        return "pdhr1";
    }

    public static String getSdhrPlacement() {
        return "sdhr1";
    }

    public static String getSpdhrPlacement() {
        return "spdhr1";
    }
}
