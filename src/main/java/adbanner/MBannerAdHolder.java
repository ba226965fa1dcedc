/*
 * Shows a Mintegral banner inside a feed card. createView inflates the shared banner card layout,
 * and the constructor keeps its root and content views for bind. bind moves the banner from any
 * old parent into the content view at its stated size, and pins a grey ad badge to the banner's
 * top-start corner. bind expects the wrapper's data to be an MBBannerView and its ad info to be a
 * MintegralAdapter.
 */
package adbanner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.ad.AdWrapper;
import app.ads.MintegralAdapter;
import app.ads.banner.AdViewHolder;
import app.media.ViewUtils;

import com.calrolin.common.utils.DensityUtils;
import com.lokiai.facetoon.R;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;

public class MBannerAdHolder extends AdViewHolder {

    private FrameLayout rootView;
    protected RelativeLayout contentView;

    public MBannerAdHolder(ViewGroup container, String source) {
        super(container, source);
        rootView = adView.findViewById(R.id.root);
        contentView = adView.findViewById(R.id.content_view);
    }
    @Override
    public View createView(ViewGroup rootView) {
        return LayoutInflater.from(rootView.getContext()).inflate(R.layout.ads_feed_common_banner_card, rootView, false);
    }
    @Override
    public void bind(final AdWrapper adWrapper) {
        if (adWrapper == null || !(adWrapper.getData() instanceof MBBannerView)) {
            return;
        }
        MBBannerView adView = (MBBannerView) adWrapper.getData();
        // A view can have only one parent, so the banner is detached first; this empties every
        // child of the old parent, not just the banner.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeAllViews();
        }
        styleLayout(adWrapper,rootView);
        MintegralAdapter adInfo = (MintegralAdapter) adWrapper.getAdInfo();
        BannerSize bannerSize = adInfo.toMintegralBannerSize();
        // The banner size is given in dp and is turned into pixel sizes for the layout params, and
        // the banner is centred horizontally.
        int width =  DensityUtils.dp2px(bannerSize.getWidth());
        int height = DensityUtils.dp2px(bannerSize.getHeight());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // The id must be set before the badge rules take effect, since they align to ad_real_view
        // inside the same RelativeLayout.
        adView.setId(R.id.ad_real_view);
        ImageView badge = new ImageView(context);
        badge.setImageResource(R.drawable.ads_badge_grey);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);//注意这里的LayoutParams
        lp.addRule(RelativeLayout.ALIGN_START, R.id.ad_real_view);
        lp.addRule(RelativeLayout.ALIGN_TOP, R.id.ad_real_view);
        // Clearing first stops a rebound card from stacking an older ad and badge. The badge is
        // added after the banner so it draws on top of it.
        contentView.removeAllViews();
        int padding = ViewUtils.getDimenPixelSize(R.dimen.common_5);
        contentView.setPadding(0, padding, 0, padding);
        contentView.addView(adView, layoutParams);
        contentView.addView(badge, lp);
    }
}
