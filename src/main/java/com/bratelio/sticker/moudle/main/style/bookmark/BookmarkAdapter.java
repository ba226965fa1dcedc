/*
 * Shows bookmarked online stickers in a feed list that can switch into a multi-select edit mode.
 * The selection is an ordered list of sticker identifiers, which each bind reads to show the badge
 * and the 1-based pick number. Each toggle notifies selectionChangedListener and rebinds every
 * row. Outside edit mode a click is throttled and handed to OnItemClickListener. The add tile for
 * the empty-string item gets the action passed to setOnSelectionChanged, and other view types fall
 * through to FeedAdapter.
 */
package com.bratelio.sticker.moudle.main.style.bookmark;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lokiai.facetoon.R;
import com.bratelio.sticker.feed.FeedAdapter;

import app.dialogs.ItemViewHolder;

import app.sticker.items.EmptyStringItem;
import app.sticker.items.OnlineStickerItem;
import app.sticker.items.StickerItem;

import java.util.ArrayList;
import java.util.List;

import feed.FeedItem;

import kotlin.Unit;

import app.media.ImageLoader;
import app.media.ViewUtils;
import kotlin.jvm.functions.Function0;

public class BookmarkAdapter extends FeedAdapter {

    private boolean editMode = false;
    /**
     * Identifiers in the order they were picked; an identifier's index plus one is the number
     * shown on its badge.
     */
    private List<String> selectedIds = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    /**
     * Called after each selection toggle in edit mode.
     */
    public Function0<Unit> selectionChangedListener;
    /**
     * Click action given to the add tile built for the empty-string item.
     */
    private Function0<Unit> onSelectionChangedField;

    public BookmarkAdapter(@NonNull LayoutInflater inflater, OnItemClickListener itemClickListener) {
        super(inflater);
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        if (EmptyStringItem.Companion.matchesType(viewType)) {
            return new ItemViewHolder(inflater.inflate(R.layout.view_feed_add_item, parent, false));
        }

        if (StickerItem.isStickerType(viewType)) {
            View root = inflater.inflate(R.layout.activity_bookmark_detail_sticker_image, parent, false);
            return new BookmarkViewHolder(root);
        }
        return super.createItemViewHolder(inflater, parent, viewType);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, final FeedItem item) {
        if (viewHolder instanceof ItemViewHolder) {
            ((ItemViewHolder) viewHolder).setOnClickAction(onSelectionChangedField);
        }

        if (viewHolder instanceof BookmarkViewHolder && item instanceof OnlineStickerItem) {
            OnlineStickerItem stickerItem = (OnlineStickerItem) item;
            BookmarkViewHolder bookmarkViewHolder = (BookmarkViewHolder) viewHolder;
            ImageLoader.setImageUrl(bookmarkViewHolder.binding.stickerPreview, stickerItem.getImageUrl());

            bookmarkViewHolder.binding.selectBadge.setVisibility(editMode ? View.VISIBLE : View.GONE);
            boolean selected = selectedIds.contains(stickerItem.getIdentifier());
            // Unselected items show the plain background; selected ones swap in the badge
            // background and the number.
            bookmarkViewHolder.binding.selectedNormalBg.setVisibility(!selected ? View.VISIBLE : View.GONE);
            bookmarkViewHolder.binding.selectedBadgeBg.setVisibility(selected ? View.VISIBLE : View.GONE);
            bookmarkViewHolder.binding.selectNumTv.setVisibility(!selected ? View.GONE : View.VISIBLE);

            if (selected) {
                // Example: picking A, B and C numbers them 1, 2 and 3; dropping A renumbers B and
                // C to 1 and 2 on the next rebind.
                bookmarkViewHolder.binding.selectNumTv.setText(String.valueOf((selectedIds.indexOf(stickerItem.getIdentifier()) + 1)));
            }

            bookmarkViewHolder.itemView.setOnClickListener(
                    view -> onItemClick(stickerItem, view)
            );
        }
        // The base binding runs after this one for every holder, including the ones handled above.
        super.bindItemViewHolder(viewHolder, item);
    }

    private void onItemClick(OnlineStickerItem stickerItem, View view) {
        if (editMode) {
            if (selectedIds.contains(stickerItem.getIdentifier())) {
                selectedIds.remove(stickerItem.getIdentifier());
            } else {
                selectedIds.add(stickerItem.getIdentifier());
            }

            if (selectionChangedListener != null) {
                selectionChangedListener.invoke();
            }
            // Rebinds every row, not just this one, because removing an id shifts the numbers of
            // all later picks.
            notifyDataSetChanged();
        } else {
            // Repeated quick taps are dropped before they reach the listener.
            if (ViewUtils.isClickThrottled(view))
                return;
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view, stickerItem);
            }
        }
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!editMode) {
            // Leaving edit mode drops the whole selection so it does not come back on the next
            // entry.
            selectedIds.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so callers see later toggles, and any change they make alters the
     * adapter's selection.
     */
    public List<String> getSelectedIds() {
        return selectedIds;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setOnSelectionChanged(Function0<Unit> onSelectionChangedField) {
        this.onSelectionChangedField = onSelectionChangedField;
    }

    public interface OnItemClickListener{
        void onItemClick(View view, OnlineStickerItem stickerItem);
    }
}
