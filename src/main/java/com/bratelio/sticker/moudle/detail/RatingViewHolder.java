/*
 * Shows a star-rating row. It holds an input bar the user sets and submits, and after submit a
 * summary of the pack's average score and rating count. bind shows the row only when the rate
 * style is at least 1 and inflates the stub. bindStarRating then restores the saved rating from
 * RatingStore and wires the bar and the submit button. Each change of the bar already reports the
 * value to the listener and records it on the pack. Submitting reports it again, locks the bar and
 * shows a spinner; 1.5 seconds later, hideStarInfo collapses the input and bindStarInfo reveals
 * the summary with an animated transition.
 */
package com.bratelio.sticker.moudle.detail;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import items.PackDetailItem;
import ratings.RatingStore;

import com.calrolin.common.utils.ThreadUtils;
import com.calrolin.uikit.widget.loading.LoadingView;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.pojo.Rating;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import androidx.transition.Transition;
import androidx.transition.TransitionManager;
import androidx.transition.AutoTransition;

public class RatingViewHolder extends BaseViewHolder {

    public RatingViewHolder(View itemView) {
        super(itemView);
    }


    @Override
    public void bind(PackDetailItem item, StickerPreviewAdapter.ActionListener listener) {
        // A rate style of 0 or below hides the row. Style 2 additionally shows the bottom space in
        // bindStarRating.
        if (item.getRateStyle() < 1) {
            itemView.setVisibility(View.GONE);
            return;
        }

        itemView.setVisibility(View.VISIBLE);

        /**
         * 2、根据数据源展示/隐藏布局
         */
        ViewStub viewStub = itemView.findViewById(R.id.star_area);
        if (viewStub != null && viewStub.getParent() != null) {
            viewStub.inflate();
        }
        /**
         * 3、数据展示
         */
        bindStarRating(item, listener);
    }


    private static void onRatingChanged(View btn, StickerPreviewAdapter.ActionListener listener, PackDetailItem item,
                                        MaterialRatingBar starView, float rating) {
        // Submit is enabled only for a positive rating. The button state is updated before the
        // listener check, so it still tracks the bar when no listener is set.
        btn.setEnabled(rating > 0);
        if (listener == null) {
            return;
        }
        // The float is truncated, so 3.5 stars is reported as 3.
        int value = (int) rating;
        item.getPack().addRating(value);
        listener.onRate(value);
    }



    private void onSubmitRating(StickerPreviewAdapter.ActionListener listener, MaterialRatingBar starView, View btn,
                                LoadingView progress,
                                PackDetailItem item, ViewGroup contentLayout, View view) {
        if (listener == null) {
            return;
        }
        // Same truncation as in onRatingChanged; the value read is whatever the bar shows at the
        // moment of the tap.
        int value = (int) starView.getRating();

        btn.setEnabled(false);
        btn.setVisibility(View.INVISIBLE);
        // Makes the bar read-only, so the value cannot change between submit and the delayed
        // collapse.
        starView.setIsIndicator(true);
        progress.smoothToShow();

        listener.onRate(value);
        item.getPack().addRating(value);
        // The 1500 ms delay keeps the spinner visible before the row switches from input to
        // summary.
        ThreadUtils.runOnUiThreadDelayed(() -> hideStarInfo(contentLayout, item), 1500);
    }


    private void bindStarInfo(PackDetailItem item) {


        ViewGroup contentView = itemView.findViewById(R.id.star_info_layout);

        if (item.getPack() == null) {
            contentView.setVisibility(View.GONE);
            return;
        }

        Rating rating = item.getPack().getRating();
        // The summary stays hidden until the pack has at least one rating.
        if (rating == null || rating.getNumRatings() < 1) {
            contentView.setVisibility(View.GONE);
            return;
        }

        // Animate only when the summary is appearing and the row sits in a RecyclerView, so
        // rebinding an already visible summary starts no transition on the list.
        if (!contentView.isShown() && itemView.getParent() instanceof RecyclerView) {
            final Transition transition = new AutoTransition();
            transition.setDuration(400);
            TransitionManager.beginDelayedTransition((ViewGroup) itemView.getParent(), transition);
        }
        contentView.setVisibility(View.VISIBLE);

        TextView tvNumberCount = contentView.findViewById(R.id.star_number);
        TextView tvNumberDesc = contentView.findViewById(R.id.star_desc);
        RatingBar starView = contentView.findViewById(R.id.star_rate_bar);

        // Same one-decimal rounding as the info row; the star bar below gets the unrounded
        // average.
        float r = (Math.round(rating.getAverageScore() * 10)) / 10f;
        tvNumberCount.setText(String.valueOf(r));
        tvNumberDesc.setText(itemView.getContext().getString(R.string.star_desc, rating.getNumRatings() + ""));
        starView.setRating(rating.getAverageScore());
    }

    private void bindStarRating(PackDetailItem item, StickerPreviewAdapter.ActionListener listener) {

        ViewGroup contentLayout = itemView.findViewById(R.id.star_layout);
        if (item.getPack() == null) {
            contentLayout.setVisibility(View.GONE);
            return;
        }
        contentLayout.setVisibility(View.VISIBLE);

        // Reset first, so a recycled row does not keep the space left by an earlier style-2 item.
        itemView.findViewById(R.id.bottom_space).setVisibility(View.GONE);
        if (item.getRateStyle() == 2) {
            itemView.findViewById(R.id.bottom_space).setVisibility(View.VISIBLE);
        }
        ViewGroup submitLayout = itemView.findViewById(R.id.submit_btn_container);
        View submitBtn = itemView.findViewById(R.id.star_rating_submit);
        MaterialRatingBar starView = (MaterialRatingBar) itemView.findViewById(R.id.star_rating_bar);

        LoadingView progress = itemView.findViewById(R.id.star_progress);
        progress.setVisibility(View.GONE);
        submitLayout.setVisibility(View.GONE);

        submitBtn.setVisibility(View.VISIBLE);
        starView.setIsIndicator(false);

        // Detached before setRating, so restoring the saved value does not fire onRatingChanged
        // and report it to the listener again.
        starView.setOnRatingChangeListener(null);
        starView.setRating(RatingStore.getRating(item.getPack().getIdentifier()));
        // Reflects the restored value: a saved rating of 0 leaves submit disabled until the user
        // picks a star.
        submitBtn.setEnabled(starView.getRating() > 0);
        starView.setOnRatingChangeListener((ratingView, rating) -> onRatingChanged(submitBtn, listener, item, ratingView, rating));
        submitBtn.setOnClickListener(v -> onSubmitRating(listener, starView, submitBtn, progress, item, contentLayout, v));
    }

    private void hideStarInfo(ViewGroup contentLayout, PackDetailItem item) {
        final Transition transition = new AutoTransition();
        transition.setDuration(400);
        // The check is also false for a detached row with no parent, and then the layout change
        // happens without animation.
        if (itemView.getParent() instanceof ViewGroup) {
            TransitionManager.beginDelayedTransition((ViewGroup) itemView.getParent(), transition);
        }
        contentLayout.setVisibility(View.GONE);
        // Runs after the input area is gone, so the summary appears in its place within the same
        // transition.
        bindStarInfo(item);
    }

}
