/*
 * Shows a Vungle BannerAd's view inside a feed card. createView inflates the card, and the
 * constructor looks up its root and content layouts. Each bind call rebuilds the content layout
 * from scratch. The banner is sized from the dp width and height in the ad info and centred
 * horizontally. A grey badge image is pinned to the banner's top-start corner.
 */
package ads.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lokiai.facetoon.R;
import com.vungle.ads.BannerAdSize;
import com.vungle.ads.BannerAd;

import app.ad.AdWrapper;
import app.ads.banner.AdViewHolder;
import app.media.ViewUtils;
import com.calrolin.common.utils.DensityUtils;
import model.VungleAdInfo;

public class VungleBannerHolder extends AdViewHolder {

    private FrameLayout rootLayout;
    protected RelativeLayout contentLayout;

    public VungleBannerHolder(ViewGroup parent, String placement) {
        super(parent, placement);
        rootLayout = adView.findViewById(R.id.root);
        contentLayout = adView.findViewById(R.id.content_view);
    }

    @Override
    public void bind(AdWrapper adWrapper) {
        if (adWrapper == null) {
            return;
        }

        // If the data is not a BannerAd, the method returns and the card keeps whatever an earlier
        // bind put in it.
        if (!(adWrapper.getData() instanceof BannerAd)) {
            return;
        }
        RelativeLayout bannerView = ((BannerAd) adWrapper.getData()).getBannerView();
        // A view can have only one parent, so the banner is detached before addView. Note that
        // this clears every child of the old parent, not just the banner.
        if (bannerView.getParent() != null) {
            ((ViewGroup) (bannerView.getParent())).removeAllViews();
        }
        styleLayout(adWrapper, rootLayout);
        // The cast assumes that BannerAd data always comes with VungleAdInfo. There is no try
        // block here, so a ClassCastException goes to the caller.
        BannerAdSize adSize  = ((VungleAdInfo) adWrapper.getAdInfo()).getAdSize();
        int adWidthPx = DensityUtils.dpToPx(adSize.getWidth());
        int adHeightPx = DensityUtils.dpToPx(adSize.getHeight());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(adWidthPx, adHeightPx);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // RelativeLayout resolves ALIGN_START and ALIGN_TOP against sibling ids, so the banner
        // needs this id before the badge can anchor to it.
        bannerView.setId(R.id.ad_real_view);

        RelativeLayout.LayoutParams festParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView fastBadgeView = new ImageView(context);
        fastBadgeView.setImageResource(R.drawable.ads_badge_grey);
        festParams.addRule(RelativeLayout.ALIGN_START, R.id.ad_real_view);
        festParams.addRule(RelativeLayout.ALIGN_TOP, R.id.ad_real_view);
        // The layout is emptied first so a rebind does not stack views. The banner is added before
        // the badge so the badge draws on top of it.
        contentLayout.removeAllViews();
        int padding = ViewUtils.getDimenPixelSize(R.dimen.common_5);
        contentLayout.setPadding(0, padding, 0, padding);
        contentLayout.addView(bannerView, layoutParams);
        contentLayout.addView(fastBadgeView, festParams);
    }

    @Override
    public View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.ads_feed_common_banner_card, parent, false);
    }
}
