package render;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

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

    /** Shows the ad text, or hides its view when the ad has none. */
    protected void bindText(String text, TextView view) {
        if (view == null) {
            return;
        }
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    protected void loadImage(Context context, String url, SimpleDraweeView view) {
        if (view != null) {
            view.setImageURI(url);
        }
    }

    /** Loads the ad icon; with withLayout its surrounding layout is shown too, else hidden. */
    protected void loadIcon(String url, SimpleDraweeView icon, View iconLayout, boolean withLayout) {
        if (icon == null) {
            return;
        }
        icon.setVisibility(View.VISIBLE);
        icon.setImageURI(url);
        if (iconLayout != null) {
            iconLayout.setVisibility(withLayout ? View.VISIBLE : View.GONE);
        }
    }

    /** Loads the image blurred (a backdrop behind the ad), or plain without blur. */
    protected void loadBlurImage(Context context, String url, SimpleDraweeView view, boolean blur) {
        if (view == null) {
            return;
        }
        if (!blur) {
            view.setImageURI(url);
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setPostprocessor(new IterativeBoxBlurPostProcessor(25))
                .build();
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .build());
    }
}
