/*
 * Row view holder for one sticker pack. bind fills in the title, publisher and sticker count, and
 * sets a throttled click that calls onItemSelected. It then rebuilds a strip of at most five
 * thumbnails, calling createImageView once per slot. When isFirstPosBtn is true, the first slot
 * shows the add-sticker drawable and the sticker thumbnails move one slot later. The anim tag is
 * visible only for animated packs.
 */
package app.vallevo;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.media.ImageLoader;
import app.media.StringUtils;
import app.media.ViewUtils;
import app.sticker.items.BaseViewHolder;
import app.pack.adapter.PackBaseAdapter;
import app.sticker.items.StickerPackItem;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.pack.PackFileUris;
import com.bratelio.sticker.pojo.StickerPack;

import core.AppContext;

public class StylePackViewHolder extends BaseViewHolder
{
    public View view;
    private TextView titleView;
    private TextView publisherView;
    private TextView countView;
    private ImageView animTagView;
    private LinearLayout imagesList;

    public StylePackViewHolder(View itemView) {
        super(itemView);
        this.view = itemView;
        titleView = itemView.findViewById
                (R.id.sticker_pack_title);
        publisherView = itemView.findViewById
                (R.id.sticker_pack_publisher);
        countView = itemView.findViewById
                (R.id.sticker_count);
        imagesList = itemView.findViewById
                (R.id.sticker_packs_list_item_image_list);
        animTagView = itemView.findViewById(R.id.anim_tag);
    }

    private SimpleDraweeView createImageView(Context context, StickerPack stickerPack,
            boolean isFirstPosBtn, int position) {
        try {
            SimpleDraweeView imageView = (SimpleDraweeView) LayoutInflater.from(context)
                    .inflate(R.layout.pack_style_item_image,
                            imagesList, false);

            // Weight 1 gives every added thumbnail an equal share of the strip width. The width
            // and height of these layout params are also the size passed to ImageLoader.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)imageView.getLayoutParams();
            layoutParams.weight = 1;
            imageView.setLayoutParams(layoutParams);

            // When the first slot is the add button, sticker indices shift by one
            int realPos = isFirstPosBtn ? position - 1 : position;
            Uri uri ;
            if (isFirstPosBtn && position == 0) {
                // The add slot gets a res: scheme URI built from the drawable's id.
                uri = new Uri.Builder().scheme("res")
                        .path(String.valueOf(R.drawable.ico_list_addsticker))
                        .build();
            }else {
                String imageFileName = stickerPack.getStickers().get(realPos).getImageFileName();
                // A sticker named brand_preset gets no thumbnail. A null result, which any
                // exception such as an index out of range also produces, makes bind skip the slot,
                // so the strip can hold fewer than the slots counted.
                if (StringUtils.isEqual(imageFileName, "brand_preset")) {
                    return null;
                }
                uri = PackFileUris.getStickerUri(stickerPack.getIdentifier(), imageFileName);
            }
            ImageLoader.setImageUriSized(imageView, uri,
                    layoutParams.width,
                    layoutParams.height);
            return imageView;
        } catch (Exception e) {
        }
        return null;
    }

    public void bind(final StickerPackItem clickItem, boolean isFirstPosBtn,
            final PackBaseAdapter.ItemCallback<StickerPackItem> itemCallback)
    {
        StickerPack stickerPack = clickItem.getData();
        // An item with no pack returns early and leaves the row's earlier text, thumbnails and
        // click listener in place.
        if (stickerPack == null) {
            return;
        }
        Context context = publisherView.getContext();
        publisherView.setText(stickerPack.obtainPublisher());
        countView.setText(AppContext.get().getResources()
                .getString(R.string.style_sticker_count,
                        String.valueOf(stickerPack.getStickers().size())));
        titleView.setText(StringUtils.toDisplayText(stickerPack.getName()));
        view.setOnClickListener(v -> onItemClick(itemCallback, clickItem, v));
        int limitPackCount = 5;
        // The strip is cleared first because a recycled holder still carries the previous pack's
        // thumbnails.
        imagesList.removeAllViews();
        int count = stickerPack.getStickers().size();
        if (isFirstPosBtn) {
            count++;
        }
        // Example: a pack of 7 stickers with the add slot gives count 8, capped to 5 slots, which
        // are the add icon plus stickers 0 to 3. A pack of 2 stickers without the add slot gives 2
        // slots.
        int limitedTotalAmount = Math.min(limitPackCount, count);
        for (int i = 0; i < limitedTotalAmount; i++) {
            SimpleDraweeView sticker_image =
                    createImageView(context, stickerPack, isFirstPosBtn, i);
            if (sticker_image != null){
                imagesList.addView(sticker_image);
            }
        }
        animTagView.setVisibility(stickerPack.isAnimatedStickerPack() ? View.VISIBLE : View.GONE);
    }

    private static void onItemClick(PackBaseAdapter.ItemCallback callback, StickerPackItem item,
            View view)
    {
        // Taps that ViewUtils.isClickThrottled reports as throttled return here without reaching
        // the callback.
        if (ViewUtils.isClickThrottled(view)) {
            return;
        }
        callback.onItemSelected(item);
    }
}
