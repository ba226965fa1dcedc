package app.section;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of a section header in a {@link SectionAdapter}.
 */
public class SectionViewHolder extends RecyclerView.ViewHolder {

    public SectionViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
