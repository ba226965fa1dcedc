/*
 * Feeds a FeedAdapter-based picker grid that mixes an add-image tile, local pictures, online
 * stickers, a divider and an empty-state row, and routes taps to a PickerListener. In multi mode
 * it keeps chosen picture positions with 1-based order numbers and caps the selection at 30 picks.
 * It also dims pictures whose animated-or-static kind differs from the first pick. Order changes
 * are sent as payloads so a holder can redraw just its badge, and single mode clears the order map
 * and drops the footer.
 */
package app.picker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lokiai.facetoon.R;
import com.bratelio.sticker.feed.FeedAdapter;
import com.bratelio.sticker.feed.HeaderFooterAdapter;
import com.bratelio.sticker.feed.FeedViewHolder;
import com.bratelio.sticker.pojo.OnlineSticker;

import core.AppContext;
import logging.Logger;
import app.sticker.items.OnlineStickerItem;
import app.media.BitmapUtils;
import app.media.CollectionUtils;
import app.media.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import feed.FeedItem;
import adapter.ItemFilter;

public class ImagePickerAdapter extends FeedAdapter {
    public interface PickerListener {
        void onPathPicked(String path);

        void onSelectionChanged(int position, boolean selected);

        void onLimitReached();

        void onStickerPicked(final OnlineSticker pkg);
    }

    private final String tag = "ImagePickerAdapter";

    private PickerListener listener;
    private boolean singleMode = false;
    /**
     * Maps adapter position to 1-based pick order; the LinkedHashMap keeps insertion order, so
     * renumbering walks the picks oldest first.
     */
    private final Map<Integer, Integer> selectedOrder = new LinkedHashMap<>();
    /**
     * Item indexes whose animated-or-static kind differs from the first pick; bindItemViewHolder
     * looks these up to dim pictures.
     */
    private List<Integer> hiddenPositions = new ArrayList<>();
    /**
     * Counts picks since the last reset; when it is zero, the next pick rescans every item's kind.
     */
    private int selectedCount = 0;
    /**
     * Whether the current picks are animated; a pick of the other kind is refused while any pick
     * exists.
     */
    private boolean animatedSelection = false;
    private View headerView;
    /**
     * The footer as set up in the constructor, restored when single mode is turned off.
     */
    private ItemFilter baseState;

    public ImagePickerAdapter(LayoutInflater inflater, final boolean hiddenFooter) {
        super(inflater);

        // Dropping the footer here also leaves baseState null, so toggling single mode never
        // brings a footer back.
        if (hiddenFooter) {
            footerItem = null;
        }
        baseState = footerItem;
    }

    @Override
    public void setFooterStatus(int factor) {
        // Forwards only when a footer exists and its status is not 4; otherwise the footer stays
        // as it is.
        if (footerItem != null && footerItem.getStatus() != 4) {
            super.setFooterStatus(factor);
        }
    }

    public void setHeaderView(View view) {
        headerView = view;
        // Creating headerItem shifts item indexes by one, which onBindViewHolder allows for.
        headerItem = new ItemFilter(HeaderFooterAdapter.TYPE_HEADER);
    }

    /**
     * Resets dimming and the pick counter but leaves selectedOrder untouched.
     */
    public void clearSelection() {
        hiddenPositions.clear();
        selectedCount = 0;
    }

    public void setSingleMode(boolean single) {
        singleMode = single;
        selectedOrder.clear();
        // Single mode hides the footer; multi mode restores the one saved in the constructor.
        footerItem = single ? null : baseState;
        notifyDataSetChanged();
    }

    public int countPictures() {
        int count = 0;
        for (final var data : getItems()) {
            if (data instanceof PictureStickerItem) {
                count++;
            }
        }
        return count;
    }

    /**
     * Adds or removes the picture at an adapter position, then renumbers the picks and notifies
     * the changed rows with their order as payload. The item lookup uses position - 1, leaving one
     * slot for the header.
     */
    public void toggleSelection(int position, boolean selected) {
        /* If we will select a animated file, all static will be disabled. vice versa*/
        if (selected) {
            // At 30 picks, further selections return without any change.
            if (selectedOrder.values().size() >= 30) {
                return;
            }
            /* first selection */
            final boolean isGif = BitmapUtils.isAnimated((File) ((PictureStickerItem) getItems().get(position - 1)).getData());
            // On the first pick since the counter was reset, every picture of the other kind is
            // marked; for example, picking an animated file hides all static ones.
            if (selectedCount == 0) {
                // The scan starts at 1, so item 0 is never marked.
                for (int i = 1; i < getItems().size(); i++) {
                    boolean needHide = false;
                    if (getItems().get(i) instanceof PictureStickerItem) {
                        var target = (PictureStickerItem) getItems().get(i);
                        var image = (File) target.getData();
                        final boolean gif = BitmapUtils.isAnimated(image);
                        if (gif != isGif) {
                            needHide = true;
                        }
                    }

                    // The contains check keeps the indexes unique when the scan runs again.
                    if (needHide && !hiddenPositions.contains(i)) {
                        hiddenPositions.add(i);
                    }
                }
                Logger.debug(tag, "setItemSelect: needHides " + hiddenPositions.toString());
                for (var hiddenIndex : hiddenPositions) {
                    // Rows are notified at index + 1, the adapter position after the header.
                    notifyItemChanged(hiddenIndex + 1);
                }
            }
            // The counter is raised before the mix check below, so a refused pick still leaves it
            // nonzero.
            selectedCount += 1;

            // While picks exist, a pick of the other kind shows a toast and returns before it is
            // recorded or renumbered.
            if (!CollectionUtils.isEmpty(selectedOrder.keySet()) && animatedSelection != isGif) {
                ToastUtils.showShort(AppContext.get(), "can not mix static and anim sticker");
                return;
            }
            animatedSelection = isGif;

            // A new pick takes the next number; with two picks already held, the third maps to 3.
            selectedOrder.put(position, selectedOrder.values().size() + 1);
        } else {
            // Any deselect resets the counter, so the next pick rescans the kinds.
            selectedCount = 0;

            selectedOrder.remove(position);
            // Removing the last pick clears the dimming and rebinds every row.
            if (selectedOrder.size() == 0) {
                hiddenPositions.clear();
                notifyDataSetChanged();
            }
        }

        /*
        redefine order of selected.
         */
        final var count = new AtomicInteger(1);
        // Renumbers the picks 1..n in insertion order to close gaps; for example, picks {4→1, 7→2,
        // 9→3} become {4→1, 9→2} after 7 is removed.
        for (var entry : selectedOrder.entrySet()) {
            selectedOrder.put(entry.getKey(), count.getAndIncrement());
        }

        // Each picked row gets its new number as payload so its badge redraws.
        for (var it : selectedOrder.keySet()) {
            notifyItemChanged(it, selectedOrder.get(it));
        }
        // The toggled row is notified too; after a deselect its payload is null because it has no
        // order.
        notifyItemChanged(position, selectedOrder.get(position));
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Converts the adapter position to an item index, skipping the header when one is set.
        final int index = headerItem != null ? position - 1 : position;
        // Payload updates on pictures redraw only the badge; every other case gets a full bind
        // from the parent.
        if (holder instanceof PictureViewHolder && !CollectionUtils.isEmpty(payloads)
                && getItems().get(index) instanceof PictureStickerItem) {
            var data = (PictureStickerItem) getItems().get(index);
            var pictureHolder = (PictureViewHolder) holder;
            pictureHolder.bindBadge(data, singleMode, selectedOrder, position, listener);
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    protected RecyclerView.ViewHolder createHeaderViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Wraps the view passed to setHeaderView and marks it full span.
        final var holder = new FeedViewHolder(headerView);
        setFullSpan(holder);
        return holder;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(
            LayoutInflater inflater,
            ViewGroup parent,
            int type
    ) {
        // Each view type is tested against the item classes in turn; unmatched types fall back to
        // FeedAdapter.
        if (IntegerItem.Companion.matches(type)) {
            return new AddImageViewHolder(parent);
        } else if (PictureStickerItem.isPictureType(type)) {
            final var view = inflater.inflate(R.layout.picture_item1, parent, false);
            return new PictureViewHolder(view);
        } else if (OnlineStickerItem.isOnlineStickerType(type)) {
            final var view = inflater.inflate(R.layout.online_sticker_item, parent, false);
            return new StickerViewHolder(view);
        } else if (RecommendDividerItem.matchesType(type)) {
            final var view = inflater.inflate(R.layout.recommend_divider_item, parent, false);
            final var holder = new DividerViewHolder(view);
            // Divider and empty-state rows are made full span.
            setFullSpan(holder);
            return holder;
        } else if (NoContentItem.isNoContentId(type)) {
            final var view = inflater.inflate(R.layout.no_content_item, parent, false);
            final var holder = new PickerViewHolder(view);
            setFullSpan(holder);
            return holder;
        }
        return super.createItemViewHolder(inflater, parent, type);
    }

    @Override
    protected void bindItemViewHolder(final RecyclerView.ViewHolder holder, final FeedItem dataCell) {
        if (holder instanceof AddImageViewHolder && dataCell instanceof IntegerItem) {
            ((AddImageViewHolder) holder).bind(listener);
        } else if (holder instanceof PictureViewHolder && dataCell instanceof PictureStickerItem) {
            final var picture = (PictureViewHolder) holder;
            // Dims the picture when its position minus one is in hiddenPositions; setDimmed has to
            // run before bind, which is where the overlay is applied.
            if (hiddenPositions.contains(getPosition(dataCell) - 1)) {
                picture.setDimmed(true);
            } else {
                picture.setDimmed(false);
            }
            picture.bind(
                    (PictureStickerItem) dataCell,
                    singleMode,
                    selectedOrder,
                    getPosition(dataCell),
                    listener
            );
        } else if (holder instanceof StickerViewHolder && dataCell instanceof OnlineStickerItem) {
            final var sticker = (OnlineStickerItem) dataCell;
            final var stickerHolder = (StickerViewHolder) holder;
            stickerHolder.bind(sticker.getData(), singleMode, listener);
        } else if (holder instanceof DividerViewHolder && dataCell instanceof RecommendDividerItem) {
            // The divider is hidden in single mode.
            holder.itemView.setVisibility(singleMode ? View.GONE : View.VISIBLE);
        } else {
            super.bindItemViewHolder(holder, dataCell);
        }
    }

    /**
     * Returns the live map, so callers see later changes and any edits they make change the
     * selection state.
     */
    public Map<Integer, Integer> getSelectedOrder() {
        return selectedOrder;
    }

    public void setListener(PickerListener listener) {
        this.listener = listener;
    }
}
