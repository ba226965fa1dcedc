/*
 * Maps adapter positions onto a synchronized item list plus optional header and footer items;
 * subclasses create holders, pick item view types and bind items, while header and footer rows are
 * bound through FeedViewHolder.bind. addItem, addItems, appendItems, clearItems, removeItems and
 * destroy change the list without notifying, so callers follow them with notifyDataChanged,
 * addItemsNotify or refreshItem; removeItem and setItems notify themselves. Holders copy listener
 * when created, so holders made before setListener keep the old one.
 */
package com.bratelio.sticker.feed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import adapter.ItemFilter;

import com.calrolin.common.utils.ThreadUtils;

import debug.StickerDebug;

import tasks.Task3;

/**
 * Rows are an optional header at 0, then the items, then an optional footer last. Item indexes
 * shift by one when a header exists. The list is synchronized, but view notifications run on
 * the UI thread.
 */
public abstract class HeaderFooterAdapter<T, HF> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * onCreateViewHolder dispatches on the value alone, so getItemType must never return either of
     * these for an item.
     */
    protected static final int TYPE_FOOTER = -1268861541;
    protected static final int TYPE_HEADER = -1221270899;

    private LayoutInflater layoutInflater;
    /**
     * getItems returns this same list, so changes made through it skip any notification.
     */
    private List<T> items = Collections.synchronizedList(new ArrayList<T>());
    protected HF headerItem;
    protected HF footerItem;
    protected FeedViewHolder.Listener listener;

    public HeaderFooterAdapter(LayoutInflater layoutInflater) {
        this.layoutInflater = layoutInflater;
    }

    /**
     * With a header, position 3 maps to items index 2; header, footer and out-of-range positions
     * give null.
     */
    private T getItem(int position) {
        if (headerItem != null) {
            position--;
        }

        if (position >= items.size() || position < 0) {
            return null;
        }

        return items.get(position);
    }

    /**
     * Header and footer match by identity, items by equals, so of two equal items the first one's
     * position is returned. E.g. with a header, 4 items and a footer, the footer is at 5 and item
     * index 2 at 3.
     */
    public int getPosition(T item) {
        if (item == footerItem) {
            return items.size() + (headerItem == null ? 0 : 1);
        } else if (item == headerItem) {
            return 0;
        } else if (!items.contains(item)) {
            return -1;
        } else {
            return headerItem != null ? items.indexOf(item) + 1 : items.indexOf(item);
        }
    }

    @Override
    public final int getItemViewType(int position) {
        if (headerItem != null && position == 0) {
            return TYPE_HEADER;
        }

        // The footer is always the last row: with a header, 3 items and a footer the count is 5
        // and position 4 is the footer.
        if (footerItem != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }

        position -= headerItem == null ? 0 : 1;
        if (position >= items.size() || position < 0) {
            return 0;
        }

        return getItemType(items.get(position));
    }

    @Override
    public int getItemCount() {
        int size = items.size();
        if (headerItem != null) {
            size++;
        }
        if (footerItem != null) {
            size++;
        }

        return size;
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return createHeaderViewHolder(layoutInflater, parent);
        } else if (viewType == TYPE_FOOTER) {
            return createFooterViewHolder(layoutInflater, parent);
        }

        return createItemViewHolder(layoutInflater, parent, viewType);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // FeedViewHolder rows are bound only as header or footer and never get an item; HF is cast
        // to ItemFilter, so header and footer items must be ItemFilter instances.
        if (holder instanceof FeedViewHolder) {
            if (headerItem != null && position == 0) {
                ((FeedViewHolder) holder).bind((ItemFilter) headerItem);
            }

            if (footerItem != null && position == getItemCount() - 1) {
                ((FeedViewHolder) holder).bind((ItemFilter) footerItem);
            }
            return;
        }

        T item = getItem(position);
        // Null means the position is outside the items, so nothing is bound.
        if (item == null) {
            return;
        }

        bindItemViewHolder(holder, item);
    }

    public void addItem(int pos, T item) {
        StickerDebug.check(pos >= 0);
        // A pos beyond the list size throws from List.add; no notification is sent.
        items.add(pos, item);
    }

    public void addItems(int pos, List<T> items) {
        StickerDebug.check(pos >= 0);
        this.items.addAll(pos, items);
    }

    public void appendItems(List<T> items) {
        addItems(this.items.size(), items);
    }

    public void clearItems() {
        items.clear();
    }

    protected abstract RecyclerView.ViewHolder createHeaderViewHolder(LayoutInflater layoutInflater, ViewGroup parent);

    protected abstract RecyclerView.ViewHolder createFooterViewHolder(LayoutInflater layoutInflater, ViewGroup parent);

    protected abstract RecyclerView.ViewHolder createItemViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType);

    protected abstract int getItemType(T item);

    protected abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, T item);

    public List<T> getItems() {
        return items;
    }

    public boolean isItemsEmpty() {
        return items.isEmpty();
    }

    /**
     * Runs on the UI thread (at once when called there). If notifying fails, it retries once after
     * 20 ms, and a second failure is not caught.
     */
    public void notifyDataChanged() {
        ThreadUtils.runOnUiThread(new Task3() {
            @Override
            public void execute() {
                try {
                    notifyDataSetChanged();
                } catch (Exception e) {
                    // Retry shortly, e.g. when called while the list is computing a layout
                    ThreadUtils.runOnUiThreadDelayed(
                            () -> notifyAgain(),
                            20
                    );
                }
            }

            private void notifyAgain() {
                notifyDataSetChanged();
            }
        }, 0, 0);
    }

    public void refreshItem(T item) {
        ThreadUtils.runOnUiThread(new Task3() {
            @Override
            public void execute() {
                // Null items and items no longer in the list are ignored; the position already
                // includes the header offset.
                if (item == null) {
                    return;
                }

                int position = getPosition(item);
                if (position < 0) {
                    return;
                }

                notifyItemChanged(position);
            }
        }, 0, 0);
    }

    public void addItemsNotify(final List<T> items) {
        addItemsNotify(items, false);
    }

    public void addItemsNotify(final List<T> items, final Boolean immediately) {
        ThreadUtils.runOnUiThread(new Task3() {
            @Override
            public void execute() {
                if (items == null || items.isEmpty()) {
                    return;
                }

                // The first new item must already be in the list, so add before notifying; its
                // position starts the inserted range, which assumes the batch sits contiguously.
                int position = getPosition(items.get(0));
                if (position < 0) {
                    return;
                }

                // Immediate sends a range insert of items.size() rows; otherwise the whole list is
                // redrawn.
                if (immediately) {
                    notifyItemRangeInserted(position, items.size());
                } else {
                    notifyDataChanged();
                }
            }
        }, 0, 0);
    }

    public void removeItem(final T item) {
        ThreadUtils.runOnUiThread(new Task3() {
            @Override
            public void execute() {
                // The removal itself happens on the UI thread, then the whole list is redrawn.
                if (!items.contains(item)) {
                    return;
                }

                int position = getPosition(item);
                items.remove(item);
                notifyDataChanged();
            }
        }, 0, 0);
    }

    public void removeItems(List<T> itemsToRemove) {
        // Removes every element equal to one in the argument, on the caller's thread and without
        // notifying.
        items.removeAll(itemsToRemove);
    }

    // The same operations under the names the feed fragments call them by.

    public void addItems(List<T> items) {
        // Appends at the end without notifying; pair with notifyAppended.
        appendItems(items);
    }

    /** Notifies the inserted range of items just added at the end. */
    public void notifyAppended(List<T> items) {
        addItemsNotify(items, true);
    }

    /**
     * Shows exactly this list: replaces the items unless it is the adapter's own list, then
     * redraws.
     */
    public void setItems(List<T> list) {
        if (list == null) {
            items.clear();
        } else if (list != items) {
            items.clear();
            items.addAll(list);
        }
        notifyDataChanged();
    }

    public void clear() {
        clearItems();
    }

    public boolean isEmpty() {
        return isItemsEmpty();
    }

    public boolean hasItems() {
        return !isItemsEmpty();
    }

    public void removeAll(List<T> itemsToRemove) {
        removeItems(itemsToRemove);
    }

    public void refreshItems() {
        notifyDataChanged();
    }

    public void updateItem(T item) {
        refreshItem(item);
    }

    public void notifyItemUpdated(T item) {
        refreshItem(item);
    }

    public void setFooterListener(FeedViewHolder.Listener listener) {
        setListener(listener);
    }

    /** Lets go of the items and the listener once the list's screen is gone. */
    public void destroy() {
        // Sends no notification and leaves header and footer items in place.
        items.clear();
        listener = null;
    }

    /** The header row's holder reports to the same listener as the footer. */
    protected void setHeaderHolder(FeedViewHolder holder) {
        // Copies the current reference, so call it after setListener; a later setListener does not
        // reach this holder.
        holder.listener = listener;
    }

    public void setListener(FeedViewHolder.Listener listener) {
        // Reaches only holders created afterwards, since holders keep their own copy.
        this.listener = listener;
    }
}
