package items;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A row that shows nothing (an ad slot still loading). */
public class EmptyItemViewHolder extends RecyclerView.ViewHolder {
    public EmptyItemViewHolder(View itemView) {
        super(itemView);
    }
}
