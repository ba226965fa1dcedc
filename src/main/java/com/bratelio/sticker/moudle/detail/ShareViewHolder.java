/*
 * Shows the share row, whose five target buttons share one click handler. The handler passes the
 * clicked view's id to the listener's onShare, so the receiver tells the targets apart only by
 * that id. The stub is inflated on the first bind.
 */
package com.bratelio.sticker.moudle.detail;

import android.view.View;
import android.view.ViewStub;

import items.PackDetailItem;

import com.lokiai.facetoon.R;

public class ShareViewHolder extends BaseViewHolder {

    public ShareViewHolder(View itemView) {
        super(itemView);
    }


    @Override
    public void bind(PackDetailItem item, StickerPreviewAdapter.ActionListener listener) {
        itemView.setVisibility(View.VISIBLE);

        ViewStub viewStub = itemView.findViewById(R.id.share_area);
        if (viewStub != null && viewStub.getParent() != null) {
            viewStub.inflate();
        }
        // One listener instance serves every button; the view id given to onShare is the only
        // thing that differs between taps.
        View.OnClickListener onClickListener = v -> onShareClick(listener, v);
        itemView.findViewById(R.id.wa_share_btn).setOnClickListener(onClickListener);
        itemView.findViewById(R.id.ins_story_btn).setOnClickListener(onClickListener);
        itemView.findViewById(R.id.ins_btn).setOnClickListener(onClickListener);
        itemView.findViewById(R.id.fb_btn).setOnClickListener(onClickListener);
        itemView.findViewById(R.id.other_btn).setOnClickListener(onClickListener);
    }

    private static void onShareClick(StickerPreviewAdapter.ActionListener listener, View v) {
        if (listener == null) {
            return;
        }
        listener.onShare(v.getId());
    }
}
