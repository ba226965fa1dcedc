/*
 * Shows a quit confirmation dialog that hosts an ad. onCreate picks one of two layouts by
 * showCloseButtons, sets the texts by the source read at construction, renders the ad and wires
 * the buttons. Each button dismisses first and then calls its listener, and the secondary button
 * also opens search or the sticker maker. Dismissal releases the ad.
 */
package app.ads3;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.animation.ObjectAnimator;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lokiai.facetoon.R;
import com.bratelio.sticker.moudle.main.StyleActivity;
import com.bratelio.sticker.moudle.maker.ToolsMakerProcess;

import app.dialog.BaseDialog;

import app.config.RemoteConfigManager;

import app.ad.AdWrapper;
import app.ad.AdType;

import app.analytics.EventTracker;

import ad.manager.PlacementIds;

import adconfig.AdPopupRenderer;

import java.lang.ref.WeakReference;

public class QuitAdDialog extends BaseDialog {
    /**
     * When true, the top close button is hidden, the bottom bar with ok and secondary buttons
     * shows, and back only shakes the dialog. When false, the bottom bar is hidden and back closes
     * the dialog.
     */
    private boolean showCloseButtons;
    private AdWrapper ad;
    private View.OnClickListener closeListener;
    private View.OnClickListener okListener;
    private View.OnClickListener secondaryListener;
    /**
     * Read once at construction, so a source set after the dialog is built changes neither its
     * texts nor its secondary action.
     */
    private QuitAdHelper.Source source = QuitAdHelper.Companion.getSource();
    /**
     * Held weakly so the dialog doesn't keep the activity alive. It stays null when the context
     * isn't an Activity, and search then does nothing.
     */
    private WeakReference<Activity> activityRef;

    public QuitAdDialog(Context context, boolean showCloseButtons) {
        super(context, R.style.Base_DialogTheme);
        this.showCloseButtons = showCloseButtons;
        if (context instanceof Activity) {
            activityRef = new WeakReference<>((Activity) context);
        }
    }

    private void shakeView() {
        if (contentView == null || contentView.findViewById(R.id.root_view) == null) {
            return;
        }

        // Rotates the root 0, 5, 0, -5, 0 degrees over 150 ms; repeat count 2 plays it three times
        // in all, and a null interpolator makes the motion linear.
        float rotation = 5;
        ObjectAnimator animator = ObjectAnimator.ofFloat(contentView.findViewById(R.id.root_view), "rotation",
                0, rotation, 0, -rotation, 0)
                .setDuration(150);
        animator.setRepeatCount(2);
        animator.setInterpolator(null);
        animator.start();
    }

    private void onCloseClicked(View v) {
        dismiss();
        if (closeListener != null) {
            closeListener.onClick(v);
        }
    }

    private void onSecondaryClicked(View v) {
        dismiss();
        if (secondaryListener != null) {
            secondaryListener.onClick(v);
        }

        // Runs after dismiss and the caller's listener, so navigation starts with the dialog
        // already closed.
        if (source == QuitAdHelper.Source.SEARCH) {
            openSearch(activityRef == null ? null : activityRef.get());
        } else {
            openMaker(getContext());
        }
    }

    private void onOkClicked(View v) {
        dismiss();
        if (okListener != null) {
            okListener.onClick(v);
        }
    }

    /**
     * Takes the activity from the context itself or from the base of the dialog's
     * ContextThemeWrapper; with neither, nothing is logged or opened.
     */
    private void openMaker(Context context) {
        FragmentActivity activity = null;

        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
        } else if (getContext() instanceof ContextThemeWrapper) {
            Context baseContext = ((ContextThemeWrapper) getContext()).getBaseContext();
            if (baseContext instanceof FragmentActivity) {
                activity = (FragmentActivity) baseContext;
            }
        }

        if (activity != null) {
            EventTracker.logEvent("Main_Quit_Tool_Click");
            ToolsMakerProcess.create().openNGalleryFromActivity(activity, "QuitAD");
        }
    }

    private void openSearch(Context context) {
        // Only a StyleActivity can switch to the search tab, so any other activity, or a cleared
        // reference, is ignored.
        if (!(context instanceof StyleActivity)) return;

        EventTracker.logEvent("Main_Quit_Search");
        StyleActivity activity = (StyleActivity) context;
        activity.selectTab(R.id.search_content, null, "QuitAD", null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Without the bottom buttons, back acts like the close button and passes contentView,
        // since no view was clicked.
        if (!showCloseButtons) {
            dismiss();
            if (closeListener != null) {
                closeListener.onClick(contentView);
            }
        } else {
            shakeView();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before any listener or ad view is set, so setAd must come before the dialog is
        // shown.
        if (ad == null) return;

        QuitAdDialog dialog = this;
        if (showCloseButtons) {
            contentView.findViewById(R.id.ad_popup_close_btn).setVisibility(View.GONE);
            contentView.findViewById(R.id.ad_popup_close_line).setVisibility(View.GONE);
            contentView.findViewById(R.id.ad_popup_close_space).setVisibility(View.GONE);
            // Remote config can mirror the bottom bar, swapping the sides of the ok and secondary
            // buttons.
            contentView.findViewById(R.id.quit_bottom).setLayoutDirection(RemoteConfigManager.getInstance().isAdMainQuitReverse() ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        } else {
            contentView.findViewById(R.id.quit_bottom).setVisibility(View.GONE);
        }
        contentView.findViewById(R.id.ad_popup_close_btn).setOnClickListener((v) -> {
            dialog.onCloseClicked(v);
        });

        TextView tvMiddle = contentView.findViewById(R.id.quit_title);
        TextView tvSecondary = contentView.findViewById(R.id.quit_cancel);
        if (source == QuitAdHelper.Source.SEARCH) {
            tvMiddle.setText(R.string.quit_ad_dialog_confirm_search);
            tvSecondary.setText(R.string.main_make_button_search_title);
        } else {
            tvMiddle.setText(R.string.can_t_find_the_right_sticker_create_your_own);
            tvSecondary.setText(R.string.create_now);
        }

        tvSecondary.setOnClickListener((v) -> {
            dialog.onSecondaryClicked(v);
        });

        contentView.findViewById(R.id.quit_ok).setOnClickListener((v) -> {
            dialog.onOkClicked(v);
        });

        FrameLayout frameLayout = contentView.findViewById(R.id.adroot);
        // Each mode has its own ad layout and its own placement id.
        int layoutResId = showCloseButtons ? R.layout.ads_popup_native_view1 : R.layout.ads_popup_native_view;
        View adView = LayoutInflater.from(this.getContext()).inflate(layoutResId, null);
        AdPopupRenderer.render(this.getContext(), frameLayout, adView, ad,
                showCloseButtons ? PlacementIds.getDefaultPlacement() : PlacementIds.getMiPlacement());

        // Native ads hide the badge image; other ad types show it.
        boolean isNative = ad.getAdInfo().getType() == AdType.NATIVE;
        contentView.findViewById(R.id.ad_badge_img).setVisibility(isNative ? View.GONE : View.VISIBLE);

        setOnDismissListener(dlg -> dialog.onDismissed(dlg));
    }

    private void onDismissed(DialogInterface dlg) {
        // Frees the rendered ad however the dialog was closed, whether by a button or by back.
        AdPopupRenderer.release(ad);
    }

    @Override
    protected void createContentView() {
        contentView = View.inflate(getContext(), R.layout.dlg_main_ad_popup, null);
    }

    public void setAd(AdWrapper adWrapper) {
        ad = adWrapper;
    }

    public void setSecondaryListener(View.OnClickListener secondaryListener) {
        this.secondaryListener = secondaryListener;
    }

    public void setOkListener(View.OnClickListener okListener) {
        this.okListener = okListener;
    }
}
