package app.maker.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lokiai.facetoon.R;

import app.config.RemoteConfigManager;
import app.media.ViewUtils;
import logging.Logger;

import java.util.List;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Only one view type is created, so every holder is an AnimTemplateViewHolder.
 */
public class AnimTemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<String> templates;
    private final LayoutInflater inflater;
    private final OnTemplateClickListener clickListener;

    public AnimTemplateAdapter(List<String> templates, LayoutInflater inflater,
                               OnTemplateClickListener clickListener) {
        this.templates = templates;
        this.inflater = inflater;
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Guards the cast; holders of any other type are left unbound.
        if (holder instanceof AnimTemplateViewHolder) {
            ((AnimTemplateViewHolder) holder).bind(templates.get(position), clickListener);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.anim_template_item, parent, false);
        return new AnimTemplateViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Reads the shared list each time, so the caller must call notify methods after changing
        // it.
        return templates.size();
    }

    /**
     * Receives the asset URI string built in bind, not the bare template name.
     */
    public interface OnTemplateClickListener {
        void onTemplateSelected(String template);
    }

    private static class AnimTemplateViewHolder extends RecyclerView.ViewHolder {



        private final String tag = "AnimTemplateViewHolder";
        private final SimpleDraweeView preview;


        public AnimTemplateViewHolder(@NonNull View itemView) {
            super(itemView);
            preview = itemView.findViewById(R.id.preview);
        }

        // Notifies the listener unless the click is throttled
        private static void notifyClick(OnTemplateClickListener listener, String template, View view) {
            // A null listener or a throttled view drops the click silently.
            if (listener != null && !ViewUtils.isClickThrottled(view)) {
                listener.onTemplateSelected(template);
            }
        }


        /**
         * Rebinding replaces the image request, and passing the previous controller lets Fresco
         * reuse it on recycled rows.
         */
        public void bind(String template, OnTemplateClickListener listener) {
            // Load preview

            String url = "asset:///anim/" + template;
            Logger.log(tag, url);
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                    .build();
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setAutoPlayAnimations(RemoteConfigManager.getInstance().isAlwaysEnabled())
                    .setOldController(preview.getController())
                    .build();
            preview.setController(controller);
            // Passes url rather than template, so listeners see the full asset URI.
            itemView.setOnClickListener(v -> notifyClick(listener, url, v));
        }

    }

}
