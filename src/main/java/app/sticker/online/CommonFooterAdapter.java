/*
 * StickerAdapter whose footer row is inflated from feed_common_footer, wrapped in a
 * FooterViewHolder sharing the adapter's listener, and has load-more turned off.
 */
package app.sticker.online;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lokiai.facetoon.R;
import com.bratelio.sticker.feed.CommonFooterView;
import com.bratelio.sticker.feed.FooterViewHolder;

import sticker.adapter.StickerAdapter;

public class CommonFooterAdapter extends StickerAdapter {
    public CommonFooterAdapter(@NonNull LayoutInflater layoutInflater, StickerAdapter.ItemClickListener itemClickListener) {
        super(layoutInflater, itemClickListener);
    }

    @Override
    protected RecyclerView.ViewHolder createFooterViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.feed_common_footer, viewGroup, false);
        FooterViewHolder footerViewHolder = new FooterViewHolder(view, listener);
        // Load-more is only switched off when the inflated root is a CommonFooterView; otherwise
        // the footer is used as inflated.
        if (view instanceof CommonFooterView) {
            ((CommonFooterView) view).setLoadMoreEnabled(false);
        }
        // The holder is passed to registerHolder before it is returned to the list.
        registerHolder(footerViewHolder);
        return footerViewHolder;
    }
}
