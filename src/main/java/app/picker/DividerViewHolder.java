/*
 * Holds the divider row's view in the recycler list without binding any data to it.
 */
package app.picker;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class DividerViewHolder extends RecyclerView.ViewHolder {

    public DividerViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
