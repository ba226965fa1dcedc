/*
 * Holds the two views of the local_sticker_image cell that both adapters use: the Fresco preview
 * image and the selection cover.
 */
package sticker.edit;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lokiai.facetoon.R;

public class StickerViewHolder extends RecyclerView.ViewHolder {
    public SimpleDraweeView preview;
    public View cover;

    StickerViewHolder(View view) {
        super(view);
        preview = view.findViewById(R.id.sticker_preview);
        cover = view.findViewById(R.id.block_cover);
    }
}
