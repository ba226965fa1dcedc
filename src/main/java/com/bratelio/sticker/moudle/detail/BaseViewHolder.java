/*
 * Base for the pack-detail row holders: each subclass fills its row from a PackDetailItem and
 * routes taps to the shared listener.
 */
package com.bratelio.sticker.moudle.detail;

import android.view.View;

import items.PackDetailItem;

public abstract class BaseViewHolder extends app.sticker.items.BaseViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }


    public abstract void bind(PackDetailItem item, StickerPreviewAdapter.ActionListener listener);

}
