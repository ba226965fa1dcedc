/*
 * Loads images into plain ImageViews through Glide and into SimpleDraweeViews through Fresco, and
 * also fetches decoded bitmaps and looks up cached files. Most Glide helpers pair a bitmap
 * transformation with a WebpDrawableTransformation so animated WebP results are scaled like still
 * images. Every SimpleDraweeView helper funnels into setImageWithOptions. That method initializes
 * Fresco first, swaps network URIs for local files through transformImageUri, and shows a letter
 * avatar when the URI is missing or the request fails. fetchBitmap works only after initFresco has
 * succeeded; otherwise it reports failure at once.
 */
package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Pair;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import core.AppContext;

import cache.LocalCache;

import callback.BitmapCallback;

import com.amulyakhare.textdrawable.TextDrawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.animated.base.AnimatedImage;
import com.facebook.imagepipeline.animated.base.AnimatedImageFrame;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.CloseableAnimatedImage;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.listener.BaseRequestListener;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.calrolin.common.utils.DensityUtils;
import com.calrolin.common.utils.ThreadUtils;
import com.calrolin.libs.common.R;
import com.bratelio.sticker.initializer.ConfigProvider;

import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import logging.Logger;

import locator.ServiceLocator;

import task.Task2;

import java.io.File;
import java.util.Collections;
import java.util.Objects;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.resource.UnitTransformation;
import com.bumptech.glide.request.RequestListener;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;

/**
 * Facade over Glide and Fresco for image loading.
 */
public class ImageLoader {
    /**
     * Log tag passed to every Logger call in this class.
     */
    private static final String TAG = "ImageLoader";

    /**
     * Wraps the same FitCenter instance in WebpDrawableTransformation so that animated WebP
     * drawables are scaled the same way as plain bitmaps.
     */
    public static void loadUri(ImageView imageView, Uri uri) {
        Transformation<Bitmap> transformation = new FitCenter();
        Glide.with(imageView.getContext()).load(uri).transform(transformation)
                .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(transformation)).into(imageView);
    }

    /**
     * Same Glide pipeline as loadUri, but it takes a string URL; scaling is FitCenter.
     */
    public static void loadUrl(ImageView imageView, String imageUrl) {
        Transformation<Bitmap> transformation = new FitCenter();
        Glide.with(imageView.getContext()).load(imageUrl).transform(transformation)
                .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(transformation)).into(imageView);
    }

    /**
     * One resource serves as both placeholder and error image, so a broken URL leaves that
     * resource visible.
     */
    public static void loadUrlWithPlaceholder(ImageView imageView, String imageUrl, int placeholder) {
        Transformation<Bitmap> transformation = new FitCenter();
        Glide.with(imageView.getContext()).load(imageUrl).placeholder(placeholder).error(placeholder)
                .transform(transformation).optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(transformation))
                .into(imageView);
    }

    /**
     * Sets no bitmap transformation, and UnitTransformation is a no-op, so animated WebP frames
     * get no extra scaling; R.color.d shows until the load ends.
     */
    public static void loadUrlWithColorPlaceholder(ImageView imageView, String imageUrl) {
        Glide.with(imageView.getContext()).load(imageUrl).placeholder(R.color.d)
                .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(UnitTransformation.get()))
                .into(imageView);
    }

    /**
     * Non-network URIs come back unchanged. For a network URI the last path segment is the key
     * into LocalCache, and a stored path replaces the URI with a local file URI. Any throwable,
     * including a failed service lookup, falls back to the input URI.
     */
    public static Uri transformImageUri(Uri uri) {
        try {
            if (!URLUtil.isNetworkUrl(uri.toString())) {
                return uri;
            }
            String md5 = uri.getLastPathSegment();
            // If a slash does appear, substring keeps text from the final slash, so x/y becomes
            // /y, and replace then strips that slash to leave y.
            if (StringUtils.contains(md5, "/")) {
                md5 = md5.substring(md5.lastIndexOf("/"));
                md5 = md5.replace("/", "");
            }
            LocalCache localCache = ServiceLocator.get(LocalCache.class);
            String path = localCache.getLocalPath(md5);
            // With no stored path, the network URI is used as is.
            if (StringUtils.isEmpty(path)) {
                return uri;
            }
            Logger.info(TAG, "transformImageUri: hit local success");
            return Uri.parse("file://" + path);
        } catch (Throwable e) {
            Logger.error(TAG, "transformImageUri: ", e);
            return uri;
        }
    }

    /**
     * Decodes the URL through Fresco's pipeline and hands one Bitmap to the callback. The callback
     * may be null, in which case results are dropped.
     */
    public static void fetchBitmap(String url, BitmapCallback callback) {
        if (!Fresco.hasBeenInitialized()) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setProgressiveRenderingEnabled(true)
                .build();
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, null);
        // Passing the immediate UI executor makes the subscriber methods run on the UI thread, so
        // still-image callbacks arrive there as well.
        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            protected void onNewResultImpl(@NonNull DataSource<CloseableReference<CloseableImage>> dataSource) {
                // The result is read only when isFinished() is true; otherwise the call returns and waits
                // for a later result.
                if (!dataSource.isFinished()) {
                    return;
                }
                // try-with-resources closes this reference when the block exits, whichever branch
                // ran.
                try (CloseableReference<CloseableImage> imageRef = dataSource.getResult()) {
                    CloseableImage image = imageRef.get();
                    // Animated results are rendered on a background thread, while still bitmaps
                    // are delivered right away in this call.
                    if (image instanceof CloseableAnimatedImage) {
                        AnimatedImage animatedImage = ((CloseableAnimatedImage) image).getImage();
                        // The outer reference closes as soon as this try block exits, so a clone
                        // keeps the animated image alive until the background render ends. The
                        // finally block releases the clone even if rendering throws.
                        CloseableReference<CloseableImage> renderRef = imageRef.clone();
                        ThreadUtils.runInBackground(() -> {
                            try {
                                renderAnimatedFrame(animatedImage, callback);
                            } finally {
                                CloseableReference.closeSafely(renderRef);
                            }
                        });
                    } else if (image instanceof CloseableBitmap) {
                        Bitmap bitmap = ((CloseableBitmap) image).getUnderlyingBitmap();
                        // A null underlying bitmap throws here, and the catch below turns that
                        // into onFailure.
                        Objects.requireNonNull(bitmap);
                        if (callback != null) {
                            callback.onSuccess(bitmap);
                        }
                    }
                } catch (Throwable e) {
                    // Any throwable while reading the result ends in onFailure. This includes a
                    // null result reference, whose get() throws.
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }

            // Called when the pipeline itself cannot fetch or decode the image.
            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (callback != null) {
                    callback.onFailure();
                }
            }

            // Draws the first frame of an animated image into a bitmap
            private static void renderAnimatedFrame(AnimatedImage animatedImage, BitmapCallback callback) {
                // The bitmap is sized to the whole animation in ARGB_8888, four bytes per pixel,
                // so a 200 by 100 image takes 80,000 bytes.
                try {
                    Bitmap bitmap = Bitmap.createBitmap(animatedImage.getWidth(), animatedImage.getHeight(), Bitmap.Config.ARGB_8888);
                    // Only frame 0 is drawn, and the frame is disposed in finally even when
                    // renderFrame throws.
                    AnimatedImageFrame frame = animatedImage.getFrame(0);
                    try {
                        frame.renderFrame(animatedImage.getWidth(), animatedImage.getHeight(), bitmap);
                    } finally {
                        frame.dispose();
                    }
                    // Both outcomes are posted to the main thread, so callers get the same thread
                    // as on the still-image path.
                    ThreadUtils.runOnMainThread(() -> deliverBitmap(callback, bitmap));
                } catch (Throwable e) {
                    ThreadUtils.runOnMainThread(() -> deliverFailure(callback));
                }
            }

            // Null-tolerant delivery helper, used from the main-thread post above.
            private static void deliverBitmap(BitmapCallback callback, Bitmap bitmap) {
                if (callback != null) {
                    callback.onSuccess(bitmap);
                }
            }

            // Null-tolerant failure helper, used from the main-thread post above.
            private static void deliverFailure(BitmapCallback callback) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * Draws the first character of name in bold upper case on a rounded rectangle. The colour
     * comes from ViewUtils.pickColor for the same string, and px is the corner radius. A null or
     * empty name throws, and the catch returns R.drawable.a instead. For example, zed gives Z.
     */
    private static Drawable createAvatarDrawable(String name, int px) {
        try {
            return TextDrawable.builder().beginConfig().bold().toUpperCase().endConfig()
                    .buildRoundRect(name.substring(0, 1), ViewUtils.pickColor(name), px);
        } catch (Exception e) {
            Logger.error(TAG, "getAvatarFromText", e);
            return ContextCompat.getDrawable(AppContext.getContext(), R.drawable.a);
        }
    }

    /**
     * Looks in the main disk cache first and falls back to the small image cache only when the
     * main one has no entry. Any throwable yields null.
     */
    @Nullable
    public static File getCachedFile(ImageRequest request) {
        try {
            // Uses the encoded-image key because disk caches store encoded bytes. The request must
            // therefore match the one that stored the file.
            CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request, AppContext.getContext());
            if (ImagePipelineFactory.getInstance().getDiskCachesStoreSupplier().get().getMainFileCache().hasKey(cacheKey)) {
                BinaryResource binaryResource = ImagePipelineFactory.getInstance().getDiskCachesStoreSupplier().get().getMainFileCache().getResource(cacheKey);
                if (binaryResource != null) {
                    // The cast expects a file-backed resource; any other type throws
                    // ClassCastException, which is caught below and gives null.
                    return ((FileBinaryResource) binaryResource).getFile();
                }
            } else if (ImagePipelineFactory.getInstance().getDiskCachesStoreSupplier().get().getSmallImageFileCache().hasKey(cacheKey)) {
                BinaryResource binaryResource = ImagePipelineFactory.getInstance().getDiskCachesStoreSupplier().get().getSmallImageFileCache().getResource(cacheKey);
                if (binaryResource != null) {
                    return ((FileBinaryResource) binaryResource).getFile();
                }
            }
        } catch (Throwable e) {
        }
        return null;
    }

    @Nullable
    public static File getCachedFileByUrl(@Nullable String avatarUrl) {
        // A null or empty URL returns null without building a request.
        if (StringUtils.isEmpty(avatarUrl)) {
            return null;
        }
        try {
            // Parse or lookup failures are caught here as well, so the method yields null rather
            // than throwing.
            ImageRequest request = ImageRequest.fromUri(avatarUrl);
            return getCachedFile(request);
        } catch (Throwable e) {

        }
        return null;
    }

    /**
     * Unlike getCachedFile, this checks only the main disk cache, has no try/catch, and returns
     * null for resources that are not file-backed.
     */
    public static File getDiskCacheFile(Context context, String url) {
        ImageRequest request = ImageRequest.fromUri(url);
        // Passes null as the caller context, whereas getCachedFile passes the application context.
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request, null);
        // getResource is called without hasKey. A miss gives null, which fails the instanceof
        // check and returns null.
        BinaryResource binaryResource = ImagePipelineFactory.getInstance().getDiskCachesStoreSupplier().get().getMainFileCache().getResource(cacheKey);
        if (binaryResource instanceof FileBinaryResource) {
            return ((FileBinaryResource) binaryResource).getFile();
        }
        return null;
    }

    public static void initFresco(Context context,
            com.facebook.imagepipeline.listener.RequestListener requestListener) {
        // After the first successful call this returns at once, so the first caller's listener and
        // cache settings stay in effect.
        if (Fresco.hasBeenInitialized()) {
            return;
        }
        try {
            // The main disk cache lives in a subdirectory of the app cache directory, named as
            // given to setBaseDirectoryName.
            DiskCacheConfig cacheConfig = DiskCacheConfig.newBuilder(context)
                    .setBaseDirectoryPath(context.getCacheDir())
                    .setBaseDirectoryName("freso")
                    .build();
            // Downsampling lets decodes shrink to the ResizeOptions set in setImageWithOptions.
            // Resize and rotate is enabled for network images too.
            ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(context)
                    .setMainDiskCacheConfig(cacheConfig)
                    .setDownsampleEnabled(true)
                    .setResizeAndRotateEnabledForNetwork(true);
            // A null listener adds no request listener of its own.
            if (requestListener != null) {
                builder.setRequestListeners(Collections.singleton(requestListener));
            }
            Fresco.initialize(context, builder.build());
        } catch (Exception e) {
            // Errors are logged and reported rather than thrown, so Fresco can stay uninitialized;
            // fetchBitmap then fails at once.
            Logger.error(TAG, "initFresco: ", e);
            CrashReporter.logException(e);
        }
    }

    /**
     * Layout params width and height become the resize target. For WRAP_CONTENT (-2) or
     * MATCH_PARENT (-1) these are negative, which the check in setImageWithOptions treats as no
     * resize. Pair(true, name) turns on the letter-avatar fallback.
     */
    public static void loadAvatar(SimpleDraweeView simpleDraweeView, String url, String name) {
        ViewGroup.LayoutParams layoutParams = simpleDraweeView.getLayoutParams();
        if (layoutParams != null) {
            setImageUrlWithFallback(simpleDraweeView, url, layoutParams.width, layoutParams.height, new Pair<>(true, name));
        } else {
            // With no layout params, 0 by 0 means no resize and a zero corner radius for any
            // letter avatar.
            setImageUrlWithFallback(simpleDraweeView, url, 0, 0,
                    new Pair<>(true, name));
        }
    }

    /**
     * CenterCrop fills the view and trims the overflow, for bitmaps and animated WebP alike.
     */
    public static void loadUrlCropped(ImageView imageView, String url) {
        Transformation<Bitmap> transformation = new CenterCrop();
        Glide.with(imageView.getContext()).load(url).transform(transformation)
                .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(transformation)).into(imageView);

    }

    /**
     * Sizes from layout params without an avatar fallback, so a null uri shows R.color.d.
     */
    public static void setImageUri(SimpleDraweeView simpleDraweeView, Uri uri) {
        ViewGroup.LayoutParams layoutParams = simpleDraweeView.getLayoutParams();
        if (layoutParams != null) {
            setImageUriWithFallback(simpleDraweeView, uri, layoutParams.width, layoutParams.height, null);
        } else {
            setImageUriWithFallback(simpleDraweeView, uri, 0, 0, null);
        }
    }

    /**
     * ratioResize only gates animation autoplay; showAvatar turns on the letter fallback when its
     * first is true and its second is non-empty.
     */
    public static void setImageWithOptions(SimpleDraweeView simpleDraweeView, Uri uri, int width, int height, boolean ratioResize, Pair<Boolean, String> showAvatar) {
        // Must run before Fresco.newDraweeControllerBuilder; repeat calls return at once.
        ImageLoader.initFrescoDefault(AppContext.getContext());
        if (uri == null) {
            // Corner radius is half the width, so a width of 96 gives 48, a circle on a square
            // view. Without a usable name, the colour resource R.color.d fills the view.
            if (showAvatar != null && showAvatar.first && !StringUtils.isEmpty(showAvatar.second)) {
                simpleDraweeView.setImageDrawable(createAvatarDrawable(showAvatar.second.substring(0, 1), width / 2));
            } else {
                simpleDraweeView.setImageResource(R.color.d);
            }
            return;
        }
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(transformImageUri(uri));
        // The same avatar fallback is applied after a failed request. The listener may run off the
        // main thread, so the view change is posted to it.
        builder.setRequestListener(new BaseRequestListener() {
            @Override
            public void onRequestFailure(ImageRequest request, String requestId, Throwable throwable, boolean isPrefetch) {
                if (showAvatar != null && showAvatar.first && !StringUtils.isEmpty(showAvatar.second)) {
                    ThreadUtils.runOnMainThread(() -> simpleDraweeView.setImageDrawable(
                            createAvatarDrawable(showAvatar.second.substring(0, 1), width / 2)));
                }
            }
        });
        // Resizes only when both sides exceed 10 pixels. So 120 by 80 resizes, while 0, negative
        // layout constants or 8 by 200 load at full size.
        if (width > 10 && height > 10) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        // Passing the old controller lets Fresco reuse it for this view. Autoplay needs both
        // ratioResize and LocalCache reporting enabled.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(builder.build())
                .setAutoPlayAnimations(ratioResize && ServiceLocator.get(LocalCache.class).isEnabled())
                .setOldController(simpleDraweeView.getController())
                .build();
        simpleDraweeView.setController(controller);
    }

    /**
     * Sizes from layout params like loadAvatar, but without the avatar fallback.
     */
    public static void setImageUrl(SimpleDraweeView simpleDraweeView, String url) {
        ViewGroup.LayoutParams layoutParams = simpleDraweeView.getLayoutParams();
        if (layoutParams != null) {
            setImageUrlWithFallback(simpleDraweeView, url, layoutParams.width, layoutParams.height, null);
        } else {
            setImageUrlWithFallback(simpleDraweeView, url, 0, 0, null);
        }
    }

    /**
     * An empty URL takes the null-uri path and shows R.color.d; otherwise UriUtils.parse builds
     * the URI.
     */
    public static void setImageUrlSized(SimpleDraweeView simpleDraweeView, String url, int width, int height) {
        if (StringUtils.isEmpty(url)) {
            setImageUriWithFallback(simpleDraweeView, null, width, height, null);
        } else {
            setImageUriWithFallback(simpleDraweeView, UriUtils.parse(url), width, height, null);
        }
    }

    /**
     * Same empty-URL rule as setImageUrlSized, with the avatar option passed through.
     */
    public static void setImageUrlWithFallback(SimpleDraweeView simpleDraweeView, String url, int width, int height, Pair<Boolean, String> showAvatar) {
        if (StringUtils.isEmpty(url)) {
            setImageUriWithFallback(simpleDraweeView, null, width, height, showAvatar);
        } else {
            setImageUriWithFallback(simpleDraweeView, UriUtils.parse(url), width, height, showAvatar);
        }
    }

    /**
     * CenterInside shrinks large images to fit and never enlarges smaller ones.
     */
    public static void loadResource(ImageView imageView, int resourceId) {
        loadResourceWithTransform(imageView, resourceId, new CenterInside());
    }

    /**
     * The caller's transformation is applied to bitmaps and, through the WebP wrapper, to animated
     * WebP.
     */
    public static void loadResourceWithTransform(ImageView imageView, int resourceId, Transformation<Bitmap> transformation) {
        Glide.with(imageView.getContext()).load(resourceId).transform(transformation)
                .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(transformation)).into(imageView);
    }

    /**
     * R.color.c shows while loading; scaling is CenterInside.
     */
    public static void loadUriWithPlaceholder(ImageView imageView, Uri uri) {
        Transformation<Bitmap> transformation = new CenterInside();
        Glide.with(imageView.getContext()).load(uri).placeholder(R.color.c).transform(transformation)
                .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(transformation)).into(imageView);
    }

    /**
     * Like loadUrl but with CenterInside, so small images are not enlarged.
     */
    public static void loadUrlPlain(ImageView imageView, String url) {
        Transformation<Bitmap> transformation = new CenterInside();
        Glide.with(imageView.getContext()).load(url).transform(transformation)
                .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(transformation)).into(imageView);
    }

    /**
     * CenterInside version of loadUrlWithPlaceholder, using the same placeholder for loading and
     * error.
     */
    public static void loadUrlWithPlaceholderSized(ImageView imageView, String imageUrl, int placeholder) {
        Transformation<Bitmap> transformation = new CenterInside();
        Glide.with(imageView.getContext()).load(imageUrl).placeholder(placeholder).error(placeholder)
                .transform(transformation).optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(transformation))
                .into(imageView);
    }

    /**
     * size is in dp and DensityUtils.dpToPx converts it before it sets the corner radius; 8
     * becomes 8 times the display density in pixels.
     */
    public static void loadUrlWithPlaceholderAndSize(ImageView imageView, String imageUrl, int placeholder, int size) {
        Transformation<Bitmap> transformation = new CenterInside();
        Glide.with(imageView.getContext()).load(imageUrl).placeholder(placeholder).error(placeholder)
                .transform(transformation, new RoundedCorners(DensityUtils.dpToPx(size)))
                .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(transformation))
                .into(imageView);
    }

    /**
     * Unlike loadUrlWithPlaceholderAndSize, size goes straight to RoundedCorners as pixels. The
     * listener is told when the drawable load succeeds or fails.
     */
    public static void loadUrlWithCallback(ImageView imageView, String url, RequestListener<Drawable> requestListener, int size) {
        Transformation<Bitmap> transformation = new CenterCrop();
        Glide.with(imageView.getContext()).load(url).transform(transformation).placeholder(R.color.d)
                .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(transformation))
                .transform(transformation, new RoundedCorners(size)).listener(requestListener).into(imageView);

    }

    /**
     * Posts the clear through ThreadUtils.postDelayed with zero delay instead of running it in the
     * caller's frame.
     */
    public static void clearMemoryCache() {
        ThreadUtils.postDelayed(new Task2() {
            @Override
            public void run() {
                Fresco.getImagePipeline().clearMemoryCaches();
            }
        }, (long) 0);
    }

    /**
     * Delegates to getCachedFileByUrl, so a null or empty value gives null.
     */
    @androidx.annotation.Nullable
    public static File getAvatarFile(Context context, @Nullable String value) {
        return getCachedFileByUrl(value);
    }

    /**
     * Uses the request listener from ConfigProvider.get(); only the first successful
     * initialization takes effect.
     */
    public static void initFrescoDefault(Context context) {
        ImageLoader.initFresco(context, ConfigProvider.get());
    }

    public static void setImageUriSized(SimpleDraweeView simpleDraweeView, Uri uri, int width, int height) {
        setImageUriWithFallback(simpleDraweeView, uri, width, height, null);
    }

    /**
     * Always passes true for ratioResize, so the LocalCache flag alone decides autoplay.
     */
    public static void setImageUriWithFallback(SimpleDraweeView simpleDraweeView, Uri uri, int width, int height, Pair<Boolean, String> showAvatar) {
        setImageWithOptions(simpleDraweeView, uri, width, height, true, showAvatar);
    }
}
