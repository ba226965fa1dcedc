package app.sticker.viewholder;

import android.view.View;
import android.widget.TextView;

import com.lokiai.facetoon.R;

import app.sticker.items.InputPanelItem;
import app.sticker.items.StickerItem2;
import sticker.adapter.BaseViewHolder;
import sticker.adapter.StickerAdapter;

/**
 * The input panel row: shows the item's text; a click on the row goes to the listener.
 */
public class InputPanelViewHolder<T extends StickerItem2> extends BaseViewHolder {
    private final TextView textView;

    public InputPanelViewHolder(View itemView) {
        super(itemView);
        textView = (TextView) itemView.findViewById(R.id.input_panel_text);
    }

    @SuppressWarnings("unchecked")
    public void bind(InputPanelItem item, StickerAdapter.ItemClickListener<T> listener) {
        textView.setText(item.getData());
        itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(view, (T) item);
            }
        });
    }
}
