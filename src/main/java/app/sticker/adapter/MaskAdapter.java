/*
 * Offers a list of fixed mask drawables, each drawn over an optional preview bitmap, and tracks
 * which one the user picked. The resource list is filled once from filledStickerRes in the
 * constructor. onBindViewHolder reads it by position and wires each preview to selectItem, which
 * records selectedPosition and reports the drawable and position to the listener. setPreviewBitmap
 * moves every row between bitmap-plus-mask and plain drawable mode by rebinding all of them.
 */
package app.sticker.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lokiai.facetoon.R;
import com.bratelio.sticker.moudle.maker.sticker.widget.MaskForegroundImageView;
import com.bratelio.sticker.moudle.maker.sticker.widget.MaskImageView;

import java.util.ArrayList;
import java.util.List;

public class MaskAdapter extends RecyclerView.Adapter<MaskAdapter.MaskViewHolder> {

    /**
     * Copied from filledStickerRes, so those 18 entries and their order fix both getItemCount and
     * the ids that selections report.
     */
    private List<Integer> resIds = new ArrayList<>();
    /**
     * Starts at 0, so getSelectedRes returns the first drawable before any tap; later values come
     * only from bound positions, so it stays within resIds.
     */
    private int selectedPosition = 0;
    private OnMaskSelectedListener listener;
    private Bitmap previewBitmap;

    public MaskAdapter() {
        for (int res : filledStickerRes) {
            resIds.add(res);
        }
    }

    /**
     * Declared after the constructor, but as a static field it is initialized when the class
     * loads, before any instance is built.
     */
    private static int[] filledStickerRes = new int[]{
            R.drawable.sticker_filled_1,
            R.drawable.sticker_filled_2,
            R.drawable.sticker_filled_3,
            R.drawable.sticker_filled_4,
            R.drawable.sticker_filled_5,
            R.drawable.sticker_filled_6,
            R.drawable.sticker_filled_7,
            R.drawable.sticker_filled_8,
            R.drawable.sticker_filled_9,
            R.drawable.sticker_filled_10,
            R.drawable.sticker_filled_11,
            R.drawable.sticker_filled_12,
            R.drawable.sticker_filled_13,
            R.drawable.sticker_filled_14,
            R.drawable.sticker_filled_15,
            R.drawable.sticker_filled_16,
            R.drawable.sticker_filled_17,
            R.drawable.sticker_filled_18
    };

    /**
     * Only the tapped holder's flag is made visible here; other rows show or hide their flag the
     * next time they are bound, by comparing their position with selectedPosition.
     */
    private void selectItem(int position, MaskViewHolder holder, View view) {
        selectedPosition = position;
        holder.selectedFlag.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onSelected(resIds.get(position), position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MaskViewHolder holder, int position) {
        // The click handler keeps the position given at bind time.
        holder.preview.setOnClickListener(view -> selectItem(position, holder, view));
        holder.selectedFlag.setVisibility(selectedPosition == position ? View.VISIBLE : View.INVISIBLE);
        try {
            // With a bitmap the preview draws it together with the mask drawable; without one it
            // shows the mask drawable alone. The foreground view gets the mask in both cases.
            if (previewBitmap != null) {
                holder.preview.setPreview(previewBitmap, resIds.get(position));
                holder.maskPreview.setMaskRes(resIds.get(position));
            } else {
                holder.preview.setImageResource(resIds.get(position));
                holder.maskPreview.setMaskRes(resIds.get(position));
            }
        } catch (Exception e) {
        }
    }

    @NonNull
    @Override
    public MaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_mask_layout, parent, false);
        MaskViewHolder holder = new MaskViewHolder(layout);
        // Container, preview and mask view are all forced to one square size taken from the
        // common_100 dimension.
        int size = parent.getResources().getDimensionPixelSize(R.dimen.common_100);
        holder.previewContainer.getLayoutParams().width = size;
        holder.previewContainer.getLayoutParams().height = size;
        holder.preview.getLayoutParams().width = size;
        holder.preview.getLayoutParams().height = size;
        holder.maskPreview.getLayoutParams().width = size;
        holder.maskPreview.getLayoutParams().height = size;
        return holder;
    }

    public void setPreviewBitmap(Bitmap previewBitmap) {
        this.previewBitmap = previewBitmap;
        // Rebinds every row so each switches to the new preview mode.
        notifyDataSetChanged();
    }

    public int getSelectedRes() {
        return resIds.get(selectedPosition);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getItemCount() {
        return resIds.size();
    }

    public void setListener(OnMaskSelectedListener listener) {
        this.listener = listener;
    }

    static class MaskViewHolder extends RecyclerView.ViewHolder {

        MaskImageView preview;
        View selectedFlag;
        View previewContainer;
        MaskForegroundImageView maskPreview;

        public MaskViewHolder(View itemView) {
            super(itemView);
            previewContainer = itemView.findViewById(R.id.preview_container);
            selectedFlag = itemView.findViewById(R.id.selected_flag);
            preview = (MaskImageView) itemView.findViewById(R.id.preview);
            maskPreview = (MaskForegroundImageView) itemView.findViewById(R.id.mask_preview_bg_mask);
        }
    }

    public interface OnMaskSelectedListener {
        void onSelected(int mask, int position);
    }
}
