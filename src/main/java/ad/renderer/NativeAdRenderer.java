/*
 * Moves the ad view group from a Mintegral native handler into adLayout, centres it and resumes
 * the handler after layout has been requested; destroyAd releases the handler. resumeNativeAd
 * resumes the handler held by a wrapper without needing a renderer instance.
 */
package ad.renderer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mbridge.msdk.out.MBNativeAdvancedHandler;

import app.ad.AdWrapper;
import app.ads.MintegralAdapterVariant;
import render.AdRenderer;

public class NativeAdRenderer extends AdRenderer {


    @Override
    public void renderAd(Context context, ViewGroup adLayout, View otherLargeView, AdWrapper adWrapper, String adPlacementId) {
        final MBNativeAdvancedHandler nativeAdapter = (MBNativeAdvancedHandler) adWrapper.getData();

        ViewGroup containerViewGroup = nativeAdapter.getAdViewGroup();
        // When the handler has no view yet, the method returns and leaves adLayout untouched.
        if (containerViewGroup == null) {
            return;
        }
        // A view can have only one parent, so the container is detached first; this clears every
        // child of the old parent.
        if (containerViewGroup.getParent() != null) {
            ViewGroup parent = (ViewGroup) containerViewGroup.getParent();
            parent.removeAllViews();
        }

        adLayout.removeAllViews();
        adLayout.addView(containerViewGroup);
        // addView kept or converted the view's params into adLayout's own type, and that type
        // decides which centring branch applies.
        ViewGroup.LayoutParams layoutParams2 = containerViewGroup.getLayoutParams();
        if (layoutParams2 instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) layoutParams2).gravity = Gravity.CENTER;
        } else if (layoutParams2 instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) layoutParams2).addRule(RelativeLayout.CENTER_IN_PARENT);
        } else if (layoutParams2 instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) layoutParams2).gravity = Gravity.CENTER;
        }
        adLayout.requestLayout();
        // post defers onResume to the view's message queue, so it runs after this method returns
        // rather than during the layout change.
        adLayout.post(() -> nativeAdapter.onResume());
    }

    @Override
    public void destroyAd(AdWrapper adWrapper) {
        final MBNativeAdvancedHandler nativeAdapter = (MBNativeAdvancedHandler) adWrapper.getData();
        nativeAdapter.release();
    }

    @Override
    public boolean canRender(AdWrapper wrapper) {
        return wrapper instanceof MintegralAdapterVariant && wrapper.getData() instanceof MBNativeAdvancedHandler;
    }

    /**
     * Null wrappers and wrappers that do not hold an MBNativeAdvancedHandler are ignored.
     */
    public static void resumeNativeAd(AdWrapper adWrapper) {
        if (adWrapper == null) {
            return;
        }
        if (adWrapper.getData() instanceof MBNativeAdvancedHandler) {
            final MBNativeAdvancedHandler nativeAdapter = (MBNativeAdvancedHandler) adWrapper.getData();
            nativeAdapter.onResume();
        }
    }


}
