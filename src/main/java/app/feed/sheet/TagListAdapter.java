package app.feed.sheet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratelio.sticker.feed.FeedAdapter;
import com.lokiai.facetoon.R;

import app.sticker.items.Premium;
import feed.FeedItem;

/**
 * The tag list's rows: one title row per tag, and the feed footer. A click on a row hands its tag
 * to the listener.
 */
public class TagListAdapter extends FeedAdapter {

    public interface OnTagClickListener {
        void onTagClick(Premium premium);
    }

    private final OnTagClickListener tagClickListener;

    public TagListAdapter(LayoutInflater layoutInflater, OnTagClickListener tagClickListener) {
        super(layoutInflater);
        this.tagClickListener = tagClickListener;
    }

    public void setFooterState(int status) {
        setFooterStatus(status);
    }

    /** Redraws the list once its items are in place. */
    public void showResults() {
        notifyDataChanged();
    }

    @Override
    protected int getItemType(FeedItem item) {
        return item instanceof Premium ? R.layout.item_search_tag : super.getItemType(item);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        if (viewType != R.layout.item_search_tag) {
            return super.createItemViewHolder(layoutInflater, parent, viewType);
        }
        return new RecyclerView.ViewHolder(layoutInflater.inflate(R.layout.item_search_tag, parent, false)) {
        };
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, FeedItem item) {
        if (!(item instanceof Premium)) {
            return;
        }
        Premium premium = (Premium) item;
        TextView title = holder.itemView.findViewById(R.id.title);
        title.setText(premium.getTag().getName());
        holder.itemView.setOnClickListener((View v) -> tagClickListener.onTagClick(premium));
    }
}
