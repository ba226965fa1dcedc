package app.ads.vungle;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vungle.ads.BannerAd;

import app.ad.AdWrapper;

import loadstate.AdLoadState;

import render.AdRenderer;

public class VungleBannerAdapter extends AdRenderer {

    @Override
    public boolean canHandle(AdWrapper ad) {
        // Handles only ads that are AdLoadState instances and carry a BannerAd, so the casts below
        // hold.
        return ad instanceof AdLoadState && ad.getData() instanceof BannerAd;
    }

    @Override
    public void dismiss(AdWrapper adWrapper) {
        // Ends the banner through the ad object; rendering cannot reuse it afterwards.
        BannerAd adData = (BannerAd) adWrapper.getData();
        adData.finishAd();
    }

    @Override
    public void render(Context context, ViewGroup parentView, View item, AdWrapper ad, String placement) {
        BannerAd adData = (BannerAd) ad.getData();
        // A wrapper without data renders nothing and leaves the parent untouched.
        if(adData == null)return;
        if (adData.getBannerView() != null) {
            // Detaches the banner view from any earlier parent before it is placed into the parent.
            if (adData.getBannerView().getParent() instanceof ViewGroup) {
                ((ViewGroup) adData.getBannerView().getParent()).removeView(adData.getBannerView()); // 确保移除旧视图
            }
        }
        // The parent holds only this banner after rendering.
        parentView.removeAllViews();
        parentView.addView(adData.getBannerView());
        ViewGroup.LayoutParams layoutParams = adData.getBannerView().getLayoutParams();
        // How the banner is centred depends on the parent's LayoutParams type; any other type is
        // left unchanged.
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER;
        } else if (layoutParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.CENTER_IN_PARENT);
        } else if (layoutParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER;
        }
        parentView.requestLayout(); // 请求布局更新
    }
}
