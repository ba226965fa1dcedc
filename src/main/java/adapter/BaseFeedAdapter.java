package adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bratelio.sticker.feed.HeaderFooterAdapter;

/**
 * A feed list on HeaderFooterAdapter's rows. It has no header row: a subclass that sets a header
 * item makes its holder.
 */
public abstract class BaseFeedAdapter<T, HF> extends HeaderFooterAdapter<T, HF> {

    public BaseFeedAdapter(LayoutInflater layoutInflater) {
        super(layoutInflater);
    }

    @Override
    protected RecyclerView.ViewHolder createHeaderViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        return null;
    }
}
