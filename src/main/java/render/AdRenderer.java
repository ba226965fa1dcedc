package render;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.ad.AdWrapper;

/**
 * Shows one kind of loaded ad (by SDK and format) and releases it. AdPopupRenderer asks each
 * renderer in turn whether it can render a wrapper. Subclasses override either the
 * canRender/render/destroy set or its older names (canHandle, renderAd, destroyAd, dismiss); each
 * default hands over to the other name.
 */
public abstract class AdRenderer {

    public boolean canRender(AdWrapper ad) {
        return canHandle(ad);
    }

    public boolean canHandle(AdWrapper ad) {
        return false;
    }

    /**
     * @param container the layout a banner or native ad goes into; unused by full-screen ads
     * @param view      the ad content layout inflated by the caller, if any
     * @param from      the placement id the ad is shown for
     */
    public void render(Context context, ViewGroup container, View view, AdWrapper ad, String from) {
        renderAd(context, container, view, ad, from);
    }

    public void renderAd(Context context, ViewGroup container, View view, AdWrapper ad, String from) {
    }

    public void destroy(AdWrapper ad) {
        destroyAd(ad);
    }

    public void destroyAd(AdWrapper ad) {
        dismiss(ad);
    }

    public void dismiss(AdWrapper ad) {
    }
}
