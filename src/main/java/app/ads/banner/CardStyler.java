package app.ads.banner;

import android.view.View;

import com.lokiai.facetoon.R;

import app.ad.AdWrapper;

/**
 * 卡片样式构建器
 */
public class CardStyler {
    /**
     * 应用默认背景
     */
    public static void applyDefaultBackground( AdWrapper adWrapper, View targetView) {
        // Passes both card drawables; which one is applied is left to applyBackground.
        applyBackground(adWrapper,targetView, R.drawable.ads_poster_card_bg, R.drawable.ads_poster_card_bg_2);
    }
    
    /**
     * 应用背景
     */
    public static void applyBackground(AdWrapper adWrapper, View targetView, int backgroundResId, int backgroundRes2) {
    }
    
    /**
     * 统一设置内边距
     */
    public static void applyDefaultPadding( AdWrapper adWrapper, View targetView) {
    }
}
