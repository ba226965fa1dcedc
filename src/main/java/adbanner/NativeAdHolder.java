/*
 * Shows a Mintegral native advanced ad inside the same feed card layout that the banner holder
 * uses. bind takes the handler from the wrapper and moves its ad view group into the content view
 * with a grey badge at its top-start corner. It then centres the ad and resumes the handler once
 * the view is queued for display. Wrappers whose data is not an MBNativeAdvancedHandler, or whose
 * handler has no view group yet, leave the card unchanged.
 */
package adbanner;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lokiai.facetoon.R;
import com.mbridge.msdk.out.MBNativeAdvancedHandler;

import app.ad.AdWrapper;
import app.ads.banner.AdViewHolder;
import app.media.ViewUtils;

public class NativeAdHolder extends AdViewHolder {
    private FrameLayout rootView;
    protected RelativeLayout contentView;

    public NativeAdHolder(ViewGroup container, String source) {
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
        if (adWrapper == null || !(adWrapper.getData() instanceof MBNativeAdvancedHandler)) {
            return;
        }

        MBNativeAdvancedHandler adHandler = (MBNativeAdvancedHandler) adWrapper.getData();
        ViewGroup adViewGroup = adHandler.getAdViewGroup();

        if(adViewGroup == null){
            return;
        }

        // Detaching is needed because a view can have only one parent; this empties the whole old
        // parent.
        if (adViewGroup.getParent() != null) {
            ((ViewGroup) adViewGroup.getParent()).removeAllViews();
        }

        styleLayout(adWrapper,rootView);

        adViewGroup.setId(R.id.ad_real_view);
        ImageView badge = new ImageView(context);
        badge.setImageResource(R.drawable.ads_badge_grey);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);//注意这里的LayoutParams
        lp.addRule(RelativeLayout.ALIGN_START, R.id.ad_real_view);
        lp.addRule(RelativeLayout.ALIGN_TOP, R.id.ad_real_view);

        // Existing children are removed so that rebinding replaces the previous ad and badge
        // rather than adding to them.
        contentView.removeAllViews();
        int padding = ViewUtils.getDimenPixelSize(R.dimen.common_5);
        contentView.setPadding(0, padding, 0, padding);
        contentView.addView(adViewGroup);
        contentView.addView(badge, lp);

        // The params are read after addView, so they are the ones the content view assigned. Each
        // known params type has its own way of centring the ad.
        ViewGroup.LayoutParams layoutParams = adViewGroup.getLayoutParams();
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER;
        } else if (layoutParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.CENTER_IN_PARENT);
        } else if (layoutParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER;
        }
        // Posting defers onResume until after bind returns and the ad view sits in the hierarchy.
        contentView.post(()-> adHandler.onResume());
    }
}
