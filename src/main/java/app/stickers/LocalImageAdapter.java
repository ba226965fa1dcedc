/*
 * Backs a grid of square thumbnails built from a list of path strings, loading each through Fresco
 * and reporting taps with the item's index. setDatas replaces the list inside a
 * ThreadUtils.schedule task and refreshes every row. onCreateViewHolder fixes each cell to the
 * size given at construction, and that size also caps decoding.
 */
package app.stickers;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calrolin.common.utils.ThreadUtils;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.pack.PackFileUris;

import app.media.UriUtils;

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import app.config.RemoteConfigManager;

import core.AppContext;

import tasks.Task3;

import com.facebook.drawee.backends.pipeline.Fresco;

import com.facebook.imagepipeline.common.ResizeOptions;

import com.facebook.drawee.interfaces.DraweeController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalImageAdapter extends RecyclerView.Adapter<LocalImageAdapter.ImageViewHolder> {
    private ItemClickListener listener;
    private List<String> items = new ArrayList<>();
    /**
     * Edge length in pixels, used both for the cell and for the decode resize.
     */
    private int size;

    private void notifyItemClicked(String uri, View v) {
        if (listener != null) {
            // indexOf returns the first match. Duplicate paths therefore all report the first
            // position, and a path no longer in the list reports -1.
            listener.onItemClick(v, uri, items.indexOf(uri));
        }
    }
    LocalImageAdapter(ItemClickListener listener, int imgSize) {
        this.listener = listener;
        this.size = imgSize;
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        String uri = items.get(position);
        // The "camera" entry shows a fixed drawable instead of loading an image.
        if (TextUtils.equals("camera",uri)) {
            holder.image.setImageResource(R.drawable.gallery);
        } else if (uri == null) {
            return;
        } else {
            // Local file paths become file URIs, and any other string is resolved through
            // PackFileUris.forPath.
            Uri mappedUri = UriUtils.isLocalPath(uri) ? Uri.fromFile(new File(uri)) : PackFileUris.forPath(uri);
            // The image is decoded at no more than size by size, so a large photo is downsampled
            // rather than held at full resolution.
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(mappedUri)
                    .setResizeOptions(new ResizeOptions(size, size))
                    .build();
            // Passing the holder's current controller lets Fresco reuse it when the holder is
            // recycled.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setTapToRetryEnabled(RemoteConfigManager.getInstance().isAlwaysEnabled())
                    .setOldController(holder.image.getController())
                    .build();
            holder.image.setController(controller);
        }
        holder.image.setOnClickListener(view -> notifyItemClicked(uri, view));
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the application context rather than the parent's.
        View root = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.local_image, parent, false);
        ImageViewHolder newHolder = new ImageViewHolder(root);

        //Update Layout
        ViewGroup.LayoutParams lp = newHolder.image.getLayoutParams();
        lp.height = lp.width = size;

        return newHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The caller's list is read when the task runs, not at call time. Its contents are copied into
     * the adapter's own list, and a full refresh follows.
     */
    public void setDatas(List<String> items) {
        ThreadUtils.schedule(new Task3() {
            @Override
            public void execute() {
                LocalImageAdapter.this.items.clear();
                LocalImageAdapter.this.items.addAll(items);
                LocalImageAdapter.this.notifyDataSetChanged();
            }
        }, 0, 0);
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView image;
        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.sticker_preview);
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, String uri, int position);
    }
}
