/*
 * A list footer that inflates common_footer and switches between a loading spinner, a no-more
 * view, a tap-to-load button and a store-link view. Owners set loadMoreEnabled, showNoMore and a
 * FooterCallback, then call resetViews, showLoading, hideLoadingShowLoadMore or
 * hideLoadingAndRefresh. The two hide methods fade the spinner and, 300 ms later, either show the
 * tap button or apply updateState. Only one delayed step is tracked in pendingRunnable and
 * resetViews cancels it, so the latest call wins; taps on the two buttons go to the callback.
 */
package com.bratelio.sticker.feed;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calrolin.uikit.widget.loading.LoadingView;
import com.lokiai.facetoon.R;

import app.diversion.PackageDiversion;

import core.AppContext;

public class CommonFooterView extends FrameLayout {

    private View gpLoadMoreView;
    private View noMoreView;
    private LoadingView loadingView;
    private View clickLoadMoreView;

    private boolean loadMoreEnabled;
    private boolean showNoMore;
    private FooterCallback callback;
    private Runnable pendingRunnable;

    public CommonFooterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    private void initViews() {
        // The layout is inflated into this view, so it must contain all four ids below or the
        // setOnClickListener calls fail on a null view.
        LayoutInflater.from(getContext()).inflate(R.layout.common_footer, this);
        gpLoadMoreView = findViewById(R.id.gp_load_more);
        noMoreView = findViewById(R.id.no_more);
        loadingView = findViewById(R.id.loading);
        clickLoadMoreView = findViewById(R.id.click_load_more);
        gpLoadMoreView.setOnClickListener(this::onGpLoadMoreClick);
        clickLoadMoreView.setOnClickListener(this::onLoadMoreButtonClick);
    }

    /**
     * With load more off only the no-more view changes, following showNoMore; with it on, the
     * callback hears onStateUpdated first, then the tap button is hidden and the store-link view
     * shown.
     */
    private void updateState() {
        if (!loadMoreEnabled) {
            if (showNoMore) {
                noMoreView.setVisibility(VISIBLE);
            } else {
                noMoreView.setVisibility(GONE);
            }
        } else {
            if (callback != null) {
                callback.onStateUpdated();
            }
            clickLoadMoreView.setVisibility(GONE);
            // Hidden when the store link points back to this very app
            if (!TextUtils.equals(PackageDiversion.INSTANCE.resolveTarget("GP-Link").getPackageName(), AppContext.get().getPackageName())) {
                gpLoadMoreView.setVisibility(VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the store-link view's space in the footer.
                gpLoadMoreView.setVisibility(INVISIBLE);
            }
        }
    }

    public void resetViews() {
        gpLoadMoreView.setVisibility(GONE);
        noMoreView.setVisibility(GONE);
        clickLoadMoreView.setVisibility(GONE);
        loadingView.setVisibility(GONE);
        if (pendingRunnable == null) {
            return;
        }
        // Cancelling stops a queued showLoadMoreButton or updateState from overriding the state
        // set after it.
        removeCallbacks(pendingRunnable);
        pendingRunnable = null;
    }

    public void hideLoadingShowLoadMore() {
        // Read before resetViews hides it and restored after, so smoothToHide starts from the
        // spinner's current visibility.
        int loadingVisibility = loadingView.getVisibility();
        resetViews();
        loadingView.setVisibility(loadingVisibility);
        loadingView.smoothToHide();
        // The runnable is stored as it is posted so a later resetViews can cancel it.
        postDelayed(
                pendingRunnable = this::showLoadMoreButton,
                300
        );
    }

    public void showLoading() {
        resetViews();
        loadingView.setVisibility(VISIBLE);
        loadingView.smoothToShow();
    }

    public void hideLoadingAndRefresh() {
        int loadingVisibility = loadingView.getVisibility();
        resetViews();
        loadingView.setVisibility(loadingVisibility);
        loadingView.smoothToHide();
        postDelayed(
                pendingRunnable = this::updateState,
                300
        );
    }

    private void onGpLoadMoreClick(View view) {
        if (callback != null) {
            callback.onGpLoadMoreClick();
        }
    }

    private void onLoadMoreButtonClick(View view) {
        if (callback != null) {
            callback.onLoadMoreClick();
        }
    }

    private void showLoadMoreButton() {
        clickLoadMoreView.setVisibility(VISIBLE);
    }

    /**
     * Read only by updateState, which runs solely from the delayed step of hideLoadingAndRefresh.
     */
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    public void setShowNoMore(boolean showNoMore) {
        this.showNoMore = showNoMore;
    }

    public void setCallback(FooterCallback callback) {
        this.callback = callback;
    }

    public interface FooterCallback {
        void onLoadMoreClick();

        void onGpLoadMoreClick();

        void onStateUpdated();
    }
}
