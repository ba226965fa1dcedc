/*
 * Starts loading the fragment's preview image with Fresco. It shows the loading indicator and
 * disables Done, then builds a request for path, with an optional low-resolution request shown
 * first. It attaches a PreviewImageListener, whose tasks hide the indicator and, on success,
 * re-enable Done and record the file and animation state that the export uses.
 */
package app.telrelin;

import android.net.Uri;
import android.view.View;

import app.config.RemoteConfigManager;
import logging.Logger;
import app.media.StringUtils;
import app.media.UriUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import app.task.SimpleTask;

class PreviewImageTask extends SimpleTask {

    final RalmeLixFragment fragment;
    final String path;
    final String lowResUrl;

    PreviewImageTask(RalmeLixFragment fragment, String path, String lowResUrl) {
        this.fragment = fragment;
        this.path = path;
        this.lowResUrl = lowResUrl;
    }

    @Override
    public void run() {
        Logger.debug(
                "RalmeLixFragment", "previewImage: path=" + path);
        fragment.binding.previewLoading.setVisibility(View.VISIBLE);
        fragment.setSaveEnabled(false);
        // With an empty path it hides the loader and returns here; save stays disabled, as on a
        // load failure.
        if (StringUtils.isEmpty(path)) {
            fragment.binding.previewLoading.setVisibility(View.GONE);
            return;
        }
        ImageRequestBuilder requestBuilder =
                ImageRequestBuilder.newBuilderWithSource(UriUtils.parse(path));
        ImageRequest request =
                (StringUtils.startsWith(path, "file://") ? requestBuilder.disableDiskCache().disableMemoryCache() : requestBuilder).build();
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        // A low-resolution URL, when given, is shown while the full request loads; previewPath
        // never passes one.
        if (!StringUtils.isEmpty(lowResUrl)) {
            builder.setLowResImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(lowResUrl)).build());
        }
        // Autoplay follows a remote config switch. Passing the old controller lets Fresco reuse it
        // when the preview is loaded again.
        DraweeController controller = builder.setImageRequest(request)
                .setAutoPlayAnimations(RemoteConfigManager.getInstance().isAlwaysEnabled())
                .setOldController(fragment.binding.preview.getController())
                .setControllerListener(new PreviewImageListener(this, request))
                .build();
        fragment.binding.preview.setController(controller);
    }
}
