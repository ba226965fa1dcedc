/*
 * Adapter for the horizontal strip of chosen stickers. It draws each path as a fixed-size square
 * image through Fresco and reports taps and long presses to an ItemActionListener, along with the
 * sticker's index. Data arrives through setDatas, and the adapter just keeps the list reference it
 * is given.
 */
package sticker.edit;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.config.RemoteConfigManager;
import app.data.ListDataSource;
import app.media.UriUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.pack.PackFileUris;

import java.io.File;
import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter<StickerViewHolder> implements ListDataSource<String> {

    /**
     * Null until setDatas is called; getItemCount counts null as empty, so the adapter can be
     * attached before data exists.
     */
    private List<String> stickers;
    private final LayoutInflater layoutInflater;
    private final int errorResId;
    private StickerAdapter.ItemActionListener listener;
    private final int imageSize;
    private int padding;

    StickerAdapter(ItemActionListener listener, @NonNull LayoutInflater layoutInflater, int errorResId, int imageSize, int padding) {
        this.imageSize = imageSize;
        this.padding = padding;
        this.layoutInflater = layoutInflater;
        this.errorResId = errorResId;
        this.listener = listener;
    }

    /**
     * Callback contract shared with StickerSelectAdapter. The position comes from indexOf, so a
     * duplicate reports its first index and a missing entry reports -1.
     */
    public interface ItemActionListener {
        void onItemClick(View view, String str, int position);

        void onItemLongClick(View view, String str, int position);
    }

    /**
     * Only swaps the reference. Nothing here notifies RecyclerView, so the caller has to trigger a
     * refresh.
     */
    @Override
    public void setDatas(List<String> datas) {
        if (stickers != datas) {
            this.stickers = datas;
        }
    }

    private void onItemClick(String sticker, View view) {
        if (listener != null) {
            listener.onItemClick(view, sticker, stickers.indexOf(sticker));
        }
    }

    /**
     * Returns true so the long press is consumed and no click follows it.
     */
    private boolean onItemLongClick(String sticker, View view) {
        if (listener != null) {
            listener.onItemLongClick(view, sticker, stickers.indexOf(sticker));
        }
        return true;
    }

    @Override
    public void onBindViewHolder(@NonNull StickerViewHolder holder, int position) {
        final String sticker = stickers.get(position);
        // The placeholder is set first so a recycled cell does not keep showing the previous
        // sticker while the new one loads.
        holder.preview.setImageResource(errorResId);
        // Local file paths become file URIs; any other string is resolved through PackFileUris.
        Uri uri = UriUtils.isLocalPath(sticker) ? Uri.fromFile(new File(sticker)) : PackFileUris.fromPath(sticker);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new ResizeOptions(imageSize, imageSize)).build();
        // Decoding is resized to imageSize, and setOldController lets Fresco reuse the cell's
        // existing controller. Animations autoplay only when the remote config flag is on.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setAutoPlayAnimations(RemoteConfigManager.getInstance().isAlwaysEnabled())
                .setOldController(holder.preview.getController())
                .build();
        holder.preview.setController(controller);
        holder.preview.setOnClickListener(view -> onItemClick(sticker, view));
        holder.preview.setOnLongClickListener(v -> onItemLongClick(sticker, v));
    }

    @Override
    public int getItemCount() {
        if(stickers == null)return 0;
        return stickers.size();
    }

    @NonNull
    @Override
    public StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each cell is forced to an imageSize square with equal padding, whatever size the layout
        // declares.
        View view =  layoutInflater.inflate(R.layout.local_sticker_image, parent, false);
        StickerViewHolder holder = new StickerViewHolder(view);
        ViewGroup.LayoutParams params = holder.preview.getLayoutParams();
        params.width = imageSize;
        params.height = imageSize;
        holder.preview.setLayoutParams(params);
        holder.preview.setPadding(padding, padding, padding, padding);
        return holder;
    }
}
