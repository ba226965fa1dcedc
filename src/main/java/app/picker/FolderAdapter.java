/*
 * Shows folder entries in a RecyclerView, inflating one folder row per entry and handing each row
 * its entry plus the current click listener when it is bound. The listener may be set after
 * construction; only rows bound afterwards receive the new one.
 */
package app.picker;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lokiai.facetoon.R;

import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface FolderListener {
        void onFolderClick(String name);
    }

    private final String tag = "FolderAdapter";

    private List<FolderItem> folders;
    private LayoutInflater inflater;
    private FolderListener listener;

    /**
     * Keeps the given list itself, so the list's size at each call decides the row count.
     */
    public FolderAdapter(final LayoutInflater inflater, final List<FolderItem> folders) {
        this.inflater = inflater;
        this.folders = folders;
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final var layout = inflater.inflate(R.layout.folder_item, parent, false);
        return new FolderViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever creates FolderViewHolder, so this check just guards the
        // cast.
        if (holder instanceof FolderViewHolder) {
            final var folderViewHolder = (FolderViewHolder) holder;
            folderViewHolder.bind(folders.get(position), listener);
        }
    }

    public void setListener(FolderListener listener) {
        this.listener = listener;
    }
}
