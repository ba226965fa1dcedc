/*
 * Puts a Mintegral banner view into the given layout at the banner size converted from dp to
 * pixels, then centres it for frame, relative and linear parents. canRender matches
 * MintegralAdapterVariant wrappers that hold an MBBannerView, and destroyAd releases that view.
 */
package ad.renderer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;

import app.ad.AdWrapper;
import app.ads.MintegralAdapter;
import app.ads.MintegralAdapterVariant;
import render.AdRenderer;
import com.calrolin.common.utils.DensityUtils;

public class BannerRenderer extends AdRenderer {
    @Override
    public void renderAd(Context context, ViewGroup adLayout, View otherLargeView, AdWrapper adWrapper, String adPlacementId) {
        MBBannerView bannerView = (MBBannerView) adWrapper.getData();

        // A view can have only one parent, so the banner is detached first; this clears every
        // child of the old parent, not just the banner.
        if (bannerView.getParent() != null) {
            ViewGroup parent = (ViewGroup) bannerView.getParent();
            parent.removeAllViews();
        }

        adLayout.removeAllViews();
        // The banner size comes from casting the wrapper's AdInfo to MintegralAdapter.
        BannerSize bannerSize = ((MintegralAdapter) (adWrapper.getAdInfo())).toMintegralBannerSize();
        int width = DensityUtils.dpToPx(bannerSize.getWidth());
        int height = DensityUtils.dpToPx(bannerSize.getHeight());

        adLayout.addView(bannerView, new ViewGroup.LayoutParams(width, height));
        // adLayout converts the plain LayoutParams into its own type on addView. A centring
        // gravity or rule is set only for these three subclasses, and any other parent type leaves
        // the banner at its default position.
        ViewGroup.LayoutParams layoutParams2 = bannerView.getLayoutParams();
        if (layoutParams2 instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) layoutParams2).gravity = Gravity.CENTER;
        } else if (layoutParams2 instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) layoutParams2).addRule(RelativeLayout.CENTER_IN_PARENT);
        } else if (layoutParams2 instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) layoutParams2).gravity = Gravity.CENTER;
        }
        adLayout.requestLayout();
    }

    @Override
    public void destroyAd(AdWrapper adWrapper) {
        MBBannerView bannerView = (MBBannerView) adWrapper.getData();
        bannerView.release();
    }

    @Override
    public boolean canRender(AdWrapper wrapper) {
        return wrapper instanceof MintegralAdapterVariant && wrapper.getData() instanceof MBBannerView;
    }
}
