package items;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of a feed row that shows nothing (an ad slot still loading, or a type the adapter does
 * not draw).
 */
public class EmptyItemViewHolder extends RecyclerView.ViewHolder {
    public EmptyItemViewHolder(View itemView) {
        super(itemView);
    }
}
