/*
 * Fresco controller listener for the preview that PreviewImageTask starts. It does no UI work
 * itself: a failure schedules HidePreviewTask and a final image schedules ShowPreviewTask, and
 * both reach the fragment through task. It keeps the request so ShowPreviewTask can find or
 * download the same encoded image.
 */
package app.telrelin;

import android.graphics.drawable.Animatable;

import androidx.annotation.Nullable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.calrolin.common.utils.ThreadUtils;

class PreviewImageListener extends BaseControllerListener<ImageInfo> {

    final PreviewImageTask task;
    final ImageRequest request;

    PreviewImageListener(PreviewImageTask task, ImageRequest request) {
        this.task = task;
        this.request = request;
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        ThreadUtils.schedule(new HidePreviewTask(this), 0, 0);
    }

    @Override
    public void onFinalImageSet(
            String id,
            @Nullable ImageInfo imageInfo,
            @Nullable Animatable animatable) {
        // Fresco supplies an Animatable only for animated images; ShowPreviewTask turns its
        // presence into the fragment's isAnimatable.
        ThreadUtils.schedule(new ShowPreviewTask(this, animatable), 0, 0);
    }
}
