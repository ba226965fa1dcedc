/*
 * Turns the footer ItemFilter's status into a CommonFooterView transition and reports events to
 * the listener as numeric actions. The constructor forwards taps: the tap button calls onLoadMore,
 * the store-link view sends action 1 and a state refresh sends action 3. bind sends action 2 on
 * status 1 and picks one footer method per status.
 */
package com.bratelio.sticker.feed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import adapter.ItemFilter;

public class FooterViewHolder extends FeedViewHolder {

    private CommonFooterView footerView;
    private int lastState = -1;

    public FooterViewHolder(View itemView, Listener listener) {
        super(itemView);
        // The inflated root must be a CommonFooterView or this cast throws.
        footerView = (CommonFooterView) itemView;
        this.listener = listener;
        footerView.setLoadMoreEnabled(true);
        footerView.setCallback(new CommonFooterView.FooterCallback() {
            @Override
            public void onLoadMoreClick() {
                // The listener field is read at tap time and may be null, so each callback checks
                // it.
                if (FooterViewHolder.this.listener == null) {
                    return;
                }
                FooterViewHolder.this.listener.onLoadMore();
            }


            @Override
            public void onGpLoadMoreClick() {
                if (FooterViewHolder.this.listener == null) {
                    return;
                }
                FooterViewHolder.this.listener.onFooterAction(1);
            }

            @Override
            public void onStateUpdated() {
                if (FooterViewHolder.this.listener == null) {
                    return;
                }

                FooterViewHolder.this.listener.onFooterAction(3);
            }
        });
    }

    @Override
    public void bind(ItemFilter item) {

        // Nothing to do when this status was already handled
        if (item.getStatus() == lastState
                && item.getStatus() == item.getHandledStatus()
                && lastState != 0) {
            return;
        }

        // Marked before acting, so a rebind with an unchanged, handled status (e.g. last 2, status
        // 2, handled 2) returns early; status 0 never returns early and resets the views each
        // time.
        item.markHandled();

        lastState = item.getStatus();

        if (item.getStatus() == 1) {
            if (listener != null) {
                listener.onFooterAction(2);
            }
        }
        footerView.setLoadMoreEnabled(item.hasMore());
        switch (item.getStatus()) {
            case 0:
            case 5:
                footerView.resetViews();
                break;
            case 1:
            case 3:
                footerView.hideLoadingShowLoadMore();
                break;
            case 2:
                // With no items the spinner is not shown, leaving the footer blank under an empty
                // list.
                if (getBindingAdapter() instanceof HeaderFooterAdapter
                        && ((HeaderFooterAdapter<?, ?>) getBindingAdapter()).isItemsEmpty()) {
                    footerView.resetViews();
                } else {
                    footerView.showLoading();
                }
                break;
            case 4:
                footerView.hideLoadingAndRefresh();
                break;
            default:
                break;
        }
    }
}
