/*
 * Lists nine text layout templates as selectable rows, each showing a shared preview bitmap, or a
 * grey fill, with a TextTemplate in that row's layout on top. The constructor fixes the order of
 * the types. Binding sets each row's template type and click handler, and a tap stores
 * selectedPosition and reports the type to the listener. indexOfType maps a type back to its row.
 */
package app.sticker.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lokiai.facetoon.R;
import com.bratelio.sticker.moudle.maker.sticker.template.TextTemplate;

import app.sticker.template.TemplateType;

import java.util.ArrayList;
import java.util.List;

public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.TemplateViewHolder> {

    private List<TemplateType> types = new ArrayList<>();
    private int selectedPosition = 0;
    private OnTemplateSelectedListener listener;
    private Bitmap previewBitmap;

    /**
     * This order decides row positions, so T1_T_B is row 0 and T2_B_TB is row 8; indexOfType
     * depends on it.
     */
    public TemplateAdapter() {
        types.add(TemplateType.T1_T_B);
        types.add(TemplateType.T1_T_T);
        types.add(TemplateType.T2_T_TB);
        types.add(TemplateType.T1_T_T_B);
        types.add(TemplateType.T1_T_B_B);
        types.add(TemplateType.T2_T_TB_B);
        types.add(TemplateType.T1_B_T);
        types.add(TemplateType.T1_B_B);
        types.add(TemplateType.T2_B_TB);
    }

    /**
     * Shows only the tapped row's flag; other rows update their flag when they are rebound against
     * selectedPosition.
     */
    private void selectItem(int position, TemplateViewHolder holder, View view) {
        selectedPosition = position;
        holder.selectedFlag.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onTemplateSelected(types.get(position), position);
        }
    }

    /**
     * A type not in the list, null included, yields 0, which callers cannot tell apart from
     * T1_T_B; for example, T1_T_T gives 1.
     */
    public int indexOfType(TemplateType type) {
        if (!types.contains(type)) {
            return 0;
        } else {
            return types.indexOf(type);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull TemplateViewHolder holder, int position) {
        holder.template.setType(types.get(position));
        holder.preview.setOnClickListener(v -> selectItem(position, holder, v));
        holder.selectedFlag.setVisibility(selectedPosition == position ? View.VISIBLE : View.INVISIBLE);
        // Every row shows the same preview bitmap; only the template overlay differs between rows.
        if (previewBitmap != null) {
            holder.preview.setImageBitmap(previewBitmap);
        } else {
            holder.preview.setImageResource(R.color.grey);
        }
    }

    @NonNull
    @Override
    public TemplateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_template_layout, parent, false);
        TemplateViewHolder holder = new TemplateViewHolder(layout);
        int size = parent.getResources().getDimensionPixelSize(R.dimen.common_100);
        holder.previewContainer.getLayoutParams().width = size;
        holder.previewContainer.getLayoutParams().height = size;
        holder.preview.getLayoutParams().width = size;
        holder.preview.getLayoutParams().height = size;


        // The template view keeps the width from its layout and is scaled to fit the square: with
        // a size of 300 px and a template width of 600 px, the scale is 0.5. The float cast stops
        // integer division from rounding that to 0.
        float scale = (float) size / holder.template.getLayoutParams().width;
        holder.template.setScaleX(scale);
        holder.template.setScaleY(scale);
        holder.template.refresh();
        return holder;
    }

    public void setPreviewBitmap(Bitmap previewBitmap) {
        this.previewBitmap = previewBitmap;
        // Rebinds all rows so they pick up the new bitmap or fall back to grey.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    public void setListener(OnTemplateSelectedListener listener) {
        this.listener = listener;
    }

    static class TemplateViewHolder extends RecyclerView.ViewHolder {

        ImageView preview;
        View selectedFlag;
        View previewContainer;
        TextTemplate template;

        public TemplateViewHolder(View itemView) {
            super(itemView);
            selectedFlag = itemView.findViewById(R.id.selected_flag);
            preview = (ImageView) itemView.findViewById(R.id.preview);
            template = (TextTemplate) itemView.findViewById(R.id.template);
            previewContainer = itemView.findViewById(R.id.preview_container);
        }
    }

    public interface OnTemplateSelectedListener {
        void onTemplateSelected(TemplateType templateType, int position);
    }
}
