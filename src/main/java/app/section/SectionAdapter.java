package app.section;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list of sections, each a header followed by its items. Subclasses give the counts and make and
 * bind the holders; positions are worked out from the counts on every call.
 */
public abstract class SectionAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    protected abstract int getSectionCount();

    protected abstract int getItemCountInSection(int section);

    protected abstract SectionViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindHeaderViewHolder(SectionViewHolder holder, int section);

    protected abstract void onBindItemViewHolder(VH holder, int section, int item);

    /** {section, item} of the position; item is -1 for the section's header. */
    private int[] locate(int position) {
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int count = getItemCountInSection(section);
            if (position <= start + count) {
                return new int[]{section, position - start - 1};
            }
            start += count + 1;
        }
        throw new IndexOutOfBoundsException("position " + position);
    }

    public boolean isHeaderPosition(int position) {
        return locate(position)[1] < 0;
    }

    @Override
    public int getItemCount() {
        int total = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            total += getItemCountInSection(section) + 1;
        }
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeaderPosition(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return viewType == TYPE_HEADER ? onCreateHeaderViewHolder(parent, viewType) : onCreateItemViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        if (at[1] < 0) {
            onBindHeaderViewHolder((SectionViewHolder) holder, at[0]);
        } else {
            onBindItemViewHolder((VH) holder, at[0], at[1]);
        }
    }
}
