package app.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ad.AdType;
import app.ad.AdWrapper;

/**
 * 广告视图Holder抽象基类
 */
public abstract class AdViewHolder {
    protected View adView;
    protected Context context;
    protected String placement;
    
    /**
     * createView runs inside this constructor, before subclass field initialisers, so it may use
     * context and placement but no subclass fields.
     */
    public AdViewHolder(ViewGroup parent, String placement) {
        this.placement = placement;
        this.context = parent.getContext();
        // adView stays whatever createView returns, including null.
        this.adView = createView(parent);
    }
    
    /**
     * 绑定广告数据
     * @param adWrapper 广告包装器
     */
    public abstract void bind(AdWrapper adWrapper);
    
    /**
     * 获取广告视图
     * @return 广告视图
     */
    public View getAdView() {
        return adView;
    }
    
    /**
     * 创建广告视图
     * @param parent 父容器
     * @return 创建的视图
     */
    protected abstract View createView(ViewGroup parent);
    
    /**
     * 应用默认背景
     */
    protected void applyDefaultBackground(AdWrapper adWrapper, View targetView) {
        CardStyler.applyDefaultBackground(adWrapper,targetView);
    }
    
    /**
     * 应用默认Padding
     */
    protected void applyDefaultPadding(AdWrapper adWrapper, View targetView) {
        CardStyler.applyDefaultPadding(adWrapper,targetView);
    }

    /**
     * The fixed colour goes on adView, whatever the ad type, not on the nativeView argument.
     */
    protected void styleLayout(AdWrapper adWrapper, FrameLayout nativeView) {
        adWrapper.getAdInfo().getType();
        AdType nativeType = AdType.NATIVE;

        adView.setBackgroundColor(Color.parseColor("#FAF9F9"));

    }
}
