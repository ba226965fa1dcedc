/*
 * Shows one local picture in the picker grid with a round numbered badge and an optional dim
 * overlay. bind loads the image and then the badge, while bindBadge alone serves payload updates
 * by redrawing the badge from the order map and replacing the click handler. Taps go to the
 * listener: in multi mode as a selection toggle, otherwise as the picture file's absolute path.
 */
package app.picker;

import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lokiai.facetoon.R;

import com.amulyakhare.textdrawable.TextDrawable;
import app.media.ImageLoader;
import app.media.ViewUtils;

import java.io.File;
import java.util.Map;

public class PictureViewHolder extends RecyclerView.ViewHolder {
    private static void dispatchClick(
            final ImagePickerAdapter.PickerListener listener,
            final boolean isMulti,
            final int position,
            final Integer order,
            final File pic,
            final View v
    ) {
        // Taps are ignored when there is no listener or when the view reports the click as
        // throttled.
        if (listener == null || ViewUtils.isClickThrottled(v)) {
            return;
        }
        if (isMulti) {
            // A picture with no order asks to be selected; one that has an order asks to be
            // deselected.
            listener.onSelectionChanged(position, order == null);
        } else {
            listener.onPathPicked(pic.getAbsolutePath());
        }
    }

    private final String tag = "PictureViewHolder";

    private final SimpleDraweeView previewImage;
    private final SimpleDraweeView badgeView;
    private final FrameLayout badgeBox;
    private final FrameLayout dimOverlay;
    /**
     * The adapter sets this before bind, which applies it; changing it alone does not update the
     * overlay.
     */
    private boolean dimmed = false;

    public PictureViewHolder(@NonNull View itemView) {
        super(itemView);
        previewImage = itemView.findViewById(R.id.preview);
        badgeView = itemView.findViewById(R.id.multi_num);
        badgeBox = itemView.findViewById(R.id.multi_box);
        dimOverlay = itemView.findViewById(R.id.is_hide);
    }

    public void bind(
            final PictureStickerItem data,
            final boolean singleMode,
            final Map<Integer, Integer> selectedOrder,
            final int position,
            final ImagePickerAdapter.PickerListener listener
    ) {
        dimOverlay.setVisibility(dimmed ? View.VISIBLE : View.GONE);
        badgeBox.setVisibility(singleMode ? View.VISIBLE : View.GONE);
        final var file = (File) data.getData();
        ImageLoader.setImageUri(previewImage, Uri.fromFile(file));
        bindBadge(data, singleMode, selectedOrder, position, listener);
    }

    public void bindBadge(
            final PictureStickerItem data,
            final boolean singleMode,
            final Map<Integer, Integer> selectedOrder,
            final int position,
            final ImagePickerAdapter.PickerListener listener
    ) {
        // order is null for an unselected position, so the badge shows no text on grey; a selected
        // position shows its number on the accent colour.
        final var order = selectedOrder.get(position);
        final TextDrawable badge = TextDrawable.builder()
                .beginConfig()
                .fontSize(ViewUtils.getDimenPixelSize(R.dimen.common_14))
                .bold()
                .endConfig()
                .buildRound(order != null ? order.toString() : "",
                        ContextCompat.getColor(itemView.getContext(),
                                order != null ? R.color.colorAccent : R.color.grey));
        badgeView.setImageDrawable(badge);
        final var file = (File) data.getData();
        // The handler captures order at bind time, so the toggle direction holds until the next
        // rebind; the adapter's payload notifications keep it current.
        itemView.setOnClickListener(view -> dispatchClick(listener, singleMode, position, order, file, view));
    }

    public void setDimmed(Boolean dimmed) {
        this.dimmed = dimmed;
    }
}
