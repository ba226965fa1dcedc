package app.telrelin;

import android.graphics.drawable.Animatable;
import android.view.View;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;

import app.media.StringUtils;

import app.task.SimpleTask;

class ShowPreviewTask extends SimpleTask {

    private final PreviewImageListener listener;
    private final Animatable animatable;

    ShowPreviewTask(PreviewImageListener listener, Animatable animatable) {
        this.listener = listener;
        this.animatable = animatable;
    }

    @Override
    public void run() {
        listener.task.fragment.binding.previewLoading.setVisibility(View.GONE);
        // A detached fragment has no context; the task stops here with Done still disabled.
        if (listener.task.fragment.getContext() == null) {
            return;
        }
        listener.task.fragment.downloadImageFile(listener.request);
        DefaultCacheKeyFactory cacheKeyFactory = DefaultCacheKeyFactory.getInstance();
        // The encoded cache key for the same request is looked up first in the main disk cache,
        // then in the small-image cache; a hit sets tempFile to the cached file.
        CacheKey cacheKey =
                cacheKeyFactory.getEncodedCacheKey(
                        listener.request,
                        listener.task.fragment.getContext());
        if (ImagePipelineFactory.getInstance().getDiskCachesStoreSupplier().get()
                .getMainFileCache()
                .hasKey(cacheKey)) {
            BinaryResource mainResource =
                    ImagePipelineFactory.getInstance().getDiskCachesStoreSupplier().get()
                            .getMainFileCache()
                            .getResource(cacheKey);
            if (mainResource != null) {
                listener.task.fragment.tempFile =
                        ((FileBinaryResource) mainResource).getFile();
            }
        } else if (ImagePipelineFactory.getInstance().getDiskCachesStoreSupplier().get()
                .getSmallImageFileCache()
                .hasKey(cacheKey)) {
            BinaryResource smallResource =
                    ImagePipelineFactory.getInstance().getDiskCachesStoreSupplier().get()
                            .getSmallImageFileCache()
                            .getResource(cacheKey);
            if (smallResource != null) {
                listener.task.fragment.tempFile =
                        ((FileBinaryResource) smallResource).getFile();
            }
        }
        // http paths are always downloaded into a fresh temp file. Any other path falls back to a
        // download when tempFile is still null, and a failed download leaves it null.
        if (StringUtils.startsWith(listener.task.path, "http")
                || listener.task.fragment.tempFile == null) {
            listener.task.fragment.tempFile =
                    listener.task.fragment.downloadImageFile(listener.request);
        }
        // The animation flag is set, and Done enabled, only after the file lookup, so an export
        // can't start before tempFile is settled.
        listener.task.fragment.isAnimatable = animatable != null;
        listener.task.fragment.setSaveEnabled(true);
    }
}
