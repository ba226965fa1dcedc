/*
 * Fills the info row of a pack detail page with the rating average, the rating count, and the
 * download and share counts. Rows without a pack are hidden; otherwise the stub is inflated on the
 * first bind and the four texts are set.
 */
package com.bratelio.sticker.moudle.detail;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import items.PackDetailItem;
import app.media.ActivityUiHelper;
import app.media.ViewUtils;

import com.lokiai.facetoon.R;
import com.bratelio.sticker.pojo.OnlineStickerPack;
import com.bratelio.sticker.pojo.Rating;

public class InfoViewHolder extends BaseViewHolder {

    public InfoViewHolder(View itemView) {
        super(itemView);
    }


    @Override
    public void bind(PackDetailItem item, StickerPreviewAdapter.ActionListener listener) {
        if (item.getPack() == null) {
            itemView.setVisibility(View.GONE);
            return;
        }
        /**
         * 1、数据源
         */
        OnlineStickerPack onlineStickerPack = item.getPack();
        // Needed because a recycled holder may have been hidden by an earlier bind that had no
        // pack.
        itemView.setVisibility(View.VISIBLE);

        /**
         * 2、根据数据源展示/隐藏布局
         */
        ViewStub viewStub = itemView.findViewById(R.id.info_area);
        if (viewStub != null && viewStub.getParent() != null) {
            viewStub.inflate();
        }
        /**
         * 3、数据展示
         */
        TextView tvRate = itemView.findViewById(R.id.rate_count);
        TextView tvRateTip = itemView.findViewById(R.id.rate_count_tip);
        TextView downloadCount = itemView.findViewById(R.id.download_count);
        TextView shareCount = itemView.findViewById(R.id.share_count);


        Rating rating = onlineStickerPack.getRating();
        if (rating != null) {
            // Rounds to one decimal: 4.26 × 10 = 42.6, which rounds to 43, and 43 / 10f gives 4.3.
            float r = (Math.round(rating.getAverageScore() * 10)) / 10f;
            tvRate.setText(String.valueOf(r));
            tvRateTip.setText(ActivityUiHelper.formatCount(rating.getNumRatings()) + " " + ViewUtils.getString(R.string.rate_count_tip));
        } else {
            // Without rating data, the row shows a default of 5.0 from a single rating.
            tvRate.setText("5.0");
            tvRateTip.setText(ActivityUiHelper.formatCount(1L) + " " + ViewUtils.getString(R.string.rate_count_tip));
        }

        downloadCount.setText(ActivityUiHelper.formatCount(onlineStickerPack.getdCount()));
        shareCount.setText(ActivityUiHelper.formatCount(onlineStickerPack.getsCount()));
    }



}
