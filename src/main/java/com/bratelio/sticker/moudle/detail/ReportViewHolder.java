/*
 * Shows the report row and forwards a tap on its button to the listener's onReport. The row is
 * always visible, and its stub is inflated on the first bind.
 */
package com.bratelio.sticker.moudle.detail;

import android.view.View;
import android.view.ViewStub;

import items.PackDetailItem;

import com.lokiai.facetoon.R;

public class ReportViewHolder extends BaseViewHolder {

    public ReportViewHolder(View itemView) {
        super(itemView);
    }


    @Override
    public void bind(PackDetailItem item, StickerPreviewAdapter.ActionListener listener) {
        itemView.setVisibility(View.VISIBLE);

        ViewStub viewStub = itemView.findViewById(R.id.report_area);
        if (viewStub != null && viewStub.getParent() != null) {
            viewStub.inflate();
        }
        itemView.findViewById(R.id.report_btn).setOnClickListener(v -> onReportClick(listener, v));
    }

    private static void onReportClick(StickerPreviewAdapter.ActionListener listener, View v) {
        // With no listener, the button does nothing.
        if (listener == null) {
            return;
        }
        listener.onReport();
    }
}
