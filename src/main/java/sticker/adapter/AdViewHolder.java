/*
 * Holds one feed ad row. bindAd clears the ad_parent container, asks AdImageBinder for a renderer
 * keyed by the hash code of the ad's render type, and adds that renderer's view. It remembers the
 * hash code of the wrapper's data so that rebinding the same ad is skipped.
 */
package sticker.adapter;

import android.view.View;
import android.view.ViewGroup;

import app.ad.AdInfo;
import app.ad.AdWrapper;
import adutils.AdImageBinder;

import com.lokiai.facetoon.R;

public class AdViewHolder extends BaseViewHolder {
    private ViewGroup adContainer;
    private int boundAdHash;

    public AdViewHolder(View itemView) {
        super(itemView);
        adContainer = (ViewGroup) itemView.findViewById(R.id.ad_parent);
    }

    private boolean isSameAd(AdWrapper adWrapper) {
        return adWrapper != null && adWrapper.getData() != null && adWrapper.getData().hashCode() == boundAdHash;
    }

    private void rememberAd(AdWrapper adWrapper) {
        if (adWrapper == null || adWrapper.getData() == null) {
            return;
        }

        boundAdHash = adWrapper.getData().hashCode();
    }

    public void bindAd(AdWrapper ad) {
        if (ad == null || isSameAd(ad)) {
            return;
        }

        adContainer.removeAllViews();
        // Reset before the early returns, so a bind that renders nothing is retried on the next
        // call.
        boundAdHash = 0;
        AdInfo adInfo = ad.getAdInfo();
        if (adInfo == null) {
            return;
        }

        app.ads.banner.AdViewHolder holder = AdImageBinder.create(adContainer, adInfo.getRenderType().hashCode());
        if (holder == null) {
            return;
        }

        holder.bind(ad);
        adContainer.addView(holder.getAdView());
        rememberAd(ad);
    }
}
