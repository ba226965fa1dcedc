/*
 * Pack list adapter that builds user-pack rows itself and hands every other view type to
 * PackBaseAdapter. Row callbacks go to the ItemCallback passed in, which the holders receive at
 * bind time.
 */
package app.sticker.online;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lokiai.facetoon.R;

import app.pack.adapter.PackBaseAdapter;
import app.sticker.items.OnlinePackItem;
import feed.FeedItem;

public class UserPackAdapter extends PackBaseAdapter {

    /**
     * Given to each OnlinePackItemViewHolder in bindItemViewHolder, so row taps reach the owner of
     * this adapter.
     */
    @NonNull
    private final ItemCallback<OnlinePackItem> packListener;

    public UserPackAdapter(LayoutInflater inflater, @NonNull ItemCallback<OnlinePackItem> packListener) {
        super(inflater);
        this.packListener = packListener;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // User pack types use the pack_online_user_item layout with a second argument of 0; all
        // other types fall through to the base adapter.
        if (OnlinePackItem.isUserPackType(viewType)) {
            return new OnlinePackItemViewHolder(inflater.inflate(R.layout.pack_online_user_item, parent, false), 0);
        }
        return super.createItemViewHolder(inflater, parent, viewType);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, FeedItem item) {
        // Base binding runs first for every row; the extra bind with packListener only runs when
        // both the holder and the item are the user-pack kinds.
        super.bindItemViewHolder(holder, item);
        if (holder instanceof OnlinePackItemViewHolder && item instanceof OnlinePackItem) {
            ((OnlinePackItemViewHolder) holder).bind((OnlinePackItem) item, packListener);
        }
    }

}
