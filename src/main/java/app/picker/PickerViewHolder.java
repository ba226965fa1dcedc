/*
 * Wraps an item view in a plain RecyclerView holder that adds no fields or behaviour.
 */
package app.picker;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class PickerViewHolder extends RecyclerView.ViewHolder {

    public PickerViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
