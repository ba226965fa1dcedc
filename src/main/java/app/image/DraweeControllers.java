package app.image;

import com.facebook.cache.disk.FileCache;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;

/** Fresco's controllers and caches, as the app's image views and cache settings use them. */
public final class DraweeControllers {

    private static final DraweeControllers INSTANCE = new DraweeControllers();

    private DraweeControllers() {
    }

    public static PipelineDraweeControllerBuilder newBuilder() {
        return Fresco.newDraweeControllerBuilder();
    }

    public static PipelineDraweeControllerBuilder builder() {
        return newBuilder();
    }

    public static PipelineDraweeControllerBuilder newControllerBuilder() {
        return newBuilder();
    }

    public static DraweeControllers instance() {
        return INSTANCE;
    }

    public static DraweeControllers getInstance() {
        return INSTANCE;
    }

    public static DraweeControllers pipelineFactory() {
        return INSTANCE;
    }

    /** Empties the memory and disk caches of images. */
    public void clear() {
        Fresco.getImagePipeline().clearCaches();
    }

    /** The disk cache of full-size images. */
    public DiskCache mainCache() {
        return new DiskCache(Fresco.getImagePipelineFactory().getDiskCachesStoreSupplier().get().getMainFileCache());
    }

    public static final class DiskCache {
        private final FileCache cache;

        DiskCache(FileCache cache) {
            this.cache = cache;
        }

        /** Drops what the cache's limits no longer allow. */
        public void trim() {
            cache.trimToMinimum();
        }

        public long getSize() {
            return cache.getSize();
        }
    }
}
