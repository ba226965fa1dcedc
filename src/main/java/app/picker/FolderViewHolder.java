/*
 * Binds one folder row. It shows the entry's name and count, loads the file at the entry's path as
 * the preview, and reports the entry's key to the listener on tap. Each bind replaces the click
 * handler, so a recycled row reports its current entry.
 */
package app.picker;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lokiai.facetoon.R;
import app.media.ImageLoader;

import java.io.File;

public class FolderViewHolder extends RecyclerView.ViewHolder {
    private final String tag = "FolderViewHolder";

    private final TextView titleView;
    private final TextView countView;
    private final SimpleDraweeView previewImage;

    public FolderViewHolder(@NonNull View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.title);
        countView = itemView.findViewById(com.lokiai.facetoon.R.id.count);
        previewImage = itemView.findViewById(com.lokiai.facetoon.R.id.preview);
    }

    public void bind(final FolderItem data, FolderAdapter.FolderListener listener) {
        titleView.setText(data.getName());
        // The count is shown as plain digits; for example, 12 becomes "12".
        countView.setText(String.valueOf(data.getCount()));
        ImageLoader.setImageUri(previewImage, Uri.fromFile(new File(data.getPath())));
        itemView.setOnClickListener(v -> dispatchClick(listener, data, v));
    }

    private static void dispatchClick(
            final FolderAdapter.FolderListener listener,
            final FolderItem data,
            final View v
    ) {
        // A null listener makes taps do nothing, so rows can be bound before setListener is
        // called.
        if (listener == null) {
            return;
        }
        listener.onFolderClick(data.getKey());
    }
}
