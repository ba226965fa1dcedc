package app.bookmark;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.ad.AdInfo;
import app.ad.AdWrapper;
import app.sticker.items.BaseViewHolder;

import com.lokiai.facetoon.R;

import adutils.AdImageBinder;

public class AdViewHolder extends BaseViewHolder{
    private int boundAdHash;
    private ViewGroup adContainer;

    public AdViewHolder(@NonNull View itemView) {
        super(itemView);
        adContainer = itemView.findViewById(R.id.ad_parent);
    }

    /**
     * Only the data's hashCode is compared, so a different ad whose data hashes equal counts as
     * already bound. boundAdHash starts at 0.
     */
    private boolean isSameAd(AdWrapper ad){
        return ad != null && ad.getData() != null && ad.getData().hashCode() == boundAdHash;
    }

    private void rememberAd(AdWrapper ad){
        if (ad != null && ad.getData() != null) {
            boundAdHash = ad.getData().hashCode();
        }
    }

    public void bindAd(AdWrapper adWrapper) {
        // Binding the same ad again returns early, so its rendered view is not rebuilt every time
        // the row rebinds.
        if (adWrapper == null || isSameAd(adWrapper)) {
            return;
        }

        // The old ad view and its remembered hash are cleared before the checks below. A missing
        // AdInfo or renderer therefore leaves the container empty, and the next bind tries again.
        adContainer.removeAllViews();
        boundAdHash = 0;
        AdInfo adInfo = adWrapper.getAdInfo();
        if (adInfo == null) {
            return;
        }

        app.ads.banner.AdViewHolder ad = AdImageBinder.create(adContainer, adInfo.getRenderType().hashCode());
        if (ad == null) {
            return;
        }

        ad.bind(adWrapper);
        adContainer.addView(ad.getAdView());
        rememberAd(adWrapper);
    }
}
