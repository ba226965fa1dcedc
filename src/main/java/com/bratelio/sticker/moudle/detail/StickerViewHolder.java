/*
 * Holds the views of one sticker cell (preview image, add placeholder, tray marker and collection
 * icon), looked up once in the constructor. When remote config enables collection in pack detail
 * and the pack is not the user's own, applyLayout shows the collection icon for non-Telegram
 * stickers and gives the preview 10 dp padding with 4 dp rounded corners.
 */
package com.bratelio.sticker.moudle.detail;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.RemoteConfigManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calrolin.common.utils.DensityUtils;
import com.lokiai.facetoon.R;
import com.facebook.drawee.generic.RoundingParams;

public class StickerViewHolder extends RecyclerView.ViewHolder {
    public SimpleDraweeView preview;
    public View addButton;
    public View trayFlag;
    public ImageView collectionIcon;
    StickerViewHolder(View itemView) {
        super(itemView);
        preview = itemView.findViewById(R.id.sticker_preview);
        addButton = itemView.findViewById(R.id.sticker_add);
        trayFlag = itemView.findViewById(R.id.tray_flag);
        collectionIcon = itemView.findViewById(R.id.pack_detail_sticker_image_collection);
    }

    public void applyLayout(boolean isMine,boolean telegramSticker) {
        // In any other case nothing is changed, so the icon and preview keep the layout's defaults
        // or whatever an earlier bind set on this recycled holder.
        if (RemoteConfigManager.getInstance().isOpenCollectionInPdSticker() && !isMine) {
            if (telegramSticker){
                collectionIcon.setVisibility(View.GONE);
            } else {
                collectionIcon.setVisibility(View.VISIBLE);
            }
            preview.setPadding(DensityUtils.dp2px(10), DensityUtils.dp2px(10), DensityUtils.dp2px(10), DensityUtils.dp2px(10));
            RoundingParams roundParams = RoundingParams.fromCornersRadius(DensityUtils.dp2px(4));
            preview.getHierarchy().setRoundingParams(roundParams);
        }
    }
}
