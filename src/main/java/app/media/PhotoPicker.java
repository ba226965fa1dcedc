/*
 * Lets a Fragment or Activity pick an image from the gallery, optionally crop it with UCrop, and
 * receive the resulting Uri through a ResultCallback. A caller starts with pickImage, then
 * forwards each activity result to onActivityResult, which passes it to handleResult inside a
 * submitted task. Gallery and camera results either go straight to deliverResult or, with crop
 * set, go to startCrop on the UI thread, and the crop screen's output later returns as another
 * result. The instance fields carry state between these calls, and setMaxSize must run before
 * startCrop to change the crop size. The static crop builders use none of the instance fields.
 */
package app.media;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import app.config.RemoteConfigManager;
import com.calrolin.common.utils.ThreadUtils;
import com.yalantis.ucrop.UCrop;
import core.AppContext;
import events.EventBus;
import events.MessageEvent;
import solreren.SolreRenConverter;
import tasks.Task3;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Objects;

public class PhotoPicker {

    /**
     * Destination Uri of the most recent crop started from handleResult; the 30001 case revokes
     * its permissions and then delivers it.
     */
    private Uri resultUri;
    private Uri cameraUri;
    private int pickState = 1;
    /**
     * Result size limits used by startCrop; they stay 512 by 512 until setMaxSize changes them.
     */
    private int maxWidth = 512;
    private int maxHeight = 512;

    /**
     * Filled in by deliverResult: onSuccess gets a non-null Uri, and onCancel runs when there is
     * no Uri or when onSuccess throws.
     */
    public interface ResultCallback {
        void onSuccess(Uri uri);
        void onCancel();
    }

    /**
     * Same as buildCrop with webp false, so setAnimProcessEnabled always receives false.
     */
    public static UCrop createCrop(Uri source, int maxWidth, int maxHeight) {
        return buildCrop(source, maxWidth, maxHeight, false);
    }

    public static UCrop buildCrop(Uri source, int maxWidth, int maxHeight, boolean webp) {
        UCrop crop;
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        if (webp) {
            // A true request only takes effect when the remote config switch also allows it; a
            // false argument is never turned to true.
            webp = RemoteConfigManager.getInstance().isUcropSegmentEnabled();
        }

        // The output file is named by the current time in milliseconds inside the public Pictures
        // directory.
        crop = UCrop.of(source, Uri.fromFile(new File(file, System.currentTimeMillis() + ".webp")));
        UCrop.Options options = new UCrop.Options();

        options.setAllowedGestures(3, 3, 3);

        options.setHideBottomControls(true);
        options.setFreeStyleCropEnabled(false);
        options.setMaxBitmapSize(512);
        // These fixed 512 limits go on the options, and the caller's maxWidth and maxHeight are
        // then set on the request itself.
        options.withMaxResultSize(512, 512);
        options.setStatusBarColor(Color.parseColor("#000000"));
        options.setToolbarColor(Color.parseColor("#000000"));
        options.setToolbarTitle("");
        options.setToolbarWidgetColor(Color.parseColor("#FFFFFF"));
        options.setAnimProcessEnabled(webp);
        crop.withOptions(options);
        crop.withMaxResultSize(maxWidth, maxHeight);
        return crop;
    }

    public static UCrop buildCropToCache(Uri source, boolean webp) {
        UCrop crop;
        File file = AppContext.getContext().getCacheDir();

        if (webp) {
            webp = RemoteConfigManager.getInstance().isUcropSegmentEnabled();
        }

        crop = UCrop.of(source, Uri.fromFile(new File(file, System.currentTimeMillis() + ".webp")));
        UCrop.Options options = new UCrop.Options();

        options.setAllowedGestures(3, 3, 3);

        options.setHideBottomControls(true);
        options.setFreeStyleCropEnabled(false);
        options.setMaxBitmapSize(512);
        options.withMaxResultSize(512, 512);
        // Unlike buildCrop, this sets PNG compression and writes to the app cache directory.
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setStatusBarColor(Color.parseColor("#000000"));
        options.setToolbarColor(Color.parseColor("#000000"));
        options.setToolbarTitle("");
        options.setToolbarWidgetColor(Color.parseColor("#FFFFFF"));
        options.setAnimProcessEnabled(webp);

        crop.withOptions(options);

        // Registered through a static UCrop method rather than on this request. The handler reads
        // the whole stream into memory in 8192-byte chunks, then sends type "webp" to
        // AnimWebpScaler and every other type to the GIF-to-WebP converter.
        UCrop.setAnimCropHandler((is, state, type, params) -> {

            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                int n;
                while ((n = is.read(chunk)) != -1) {
                    out.write(chunk, 0, n);
                }
                byte[] buffer = out.toByteArray();

                if (Objects.equals(type, "webp")) {
                    return AnimWebpScaler.INSTANCE.scaleAnimWebp(buffer, state, params);
                } else {
                    return SolreRenConverter.INSTANCE.convertGifToWebp(buffer, state, params);
                }
            } catch (Throwable e) {
                // Any Throwable, including an OutOfMemoryError while buffering, makes the handler
                // return null.
                return null;
            }

        });
        // Equal ratio values make the crop frame square.
        crop.withAspectRatio(512.0F, 512.0F);
        return crop;
    }

    public void setMaxSize(int width, int height) {
        maxWidth = width;
        maxHeight = height;
    }

    /**
     * Does nothing for hosts that are neither Fragment nor Activity. Exceptions from starting the
     * picker or posting the event are swallowed, so the caller gets no signal if the picker cannot
     * start.
     */
    private void launchGallery(Object context) {
        if (!isHostValid(context)) {
            return;
        }
        pickState = 0;

        try {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            // handleResult matches request code 10001 as a gallery result.
            if (context instanceof Fragment) {
                ((Fragment) context).startActivityForResult(intent, 10001);
            } else if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, 10001);
            }

            // Posted only if starting the picker did not throw.
            EventBus.getDefault().post(new MessageEvent(900, "gallery_choose"));
        } catch (Exception ignored) {
        }

    }

    /**
     * Returns null for an invalid host. Otherwise it returns the destination Uri at once, before
     * cropping finishes, so the file exists only after the crop screen returns.
     */
    @SuppressLint("ResourceAsColor")
    public Uri startCrop(Object context, int camera, Uri uri) {
        if (!isHostValid(context)) {
            return null;
        }
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Creates the Pictures directory when it is absent, so UCrop has a place to write the
        // output file.
        if (!file.exists()) {
            file.mkdirs();
        }
        File path = new File(file, System.currentTimeMillis() + ".jpg");
        String finalName = path.getAbsolutePath();
        Uri destinationUri = Uri.fromFile(path);

        UCrop crop = UCrop.of(uri, destinationUri);
        UCrop.Options options = new UCrop.Options();
        options.setAllowedGestures(3, 3, 3);
        options.setHideBottomControls(true);
        options.setFreeStyleCropEnabled(false);
        options.setMaxBitmapSize(512);
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setStatusBarColor(Color.parseColor("#000000"));
        options.setToolbarColor(Color.parseColor("#000000"));
        options.setToolbarTitle("");
        options.setToolbarWidgetColor(Color.parseColor("#FFFFFF"));

        crop.withOptions(options);
        // Uses the instance limits from setMaxSize, which are 512 by 512 by default.
        crop.withMaxResultSize(maxWidth, maxHeight);
        if (context instanceof Fragment) {
            crop.start(((Fragment) context).getContext(), (Fragment) context);
        } else if (context instanceof Activity) {
            crop.start((Activity) context);
        }

        // The event is posted with a 1000 ms delay after the crop screen starts.
        EventBus.getDefault().postDelayed(new MessageEvent(900, "photo_clip"), 1000);


        return destinationUri;
    }

    /**
     * Works inside a task passed to ThreadUtils.submit. The crop launches are wrapped in
     * ThreadUtils.runOnUi, while deliverResult calls the callback from the submitted task itself.
     * Unmatched request codes are ignored.
     */
    private void handleResult(Object context, int requestCode, Intent data, boolean crop, ResultCallback callback) {
        ThreadUtils.submit(new Task3() {
            @Override
            public void run() {
                switch (requestCode) {
                    case 10001:
                        // Cropping needs the returned Intent. With crop set but no data, a null
                        // Uri goes to deliverResult and the callback gets onCancel.
                        if (crop && data != null) {
                            ThreadUtils.runOnUi(() -> {
                                cropFromGallery(context, data);
                            });
                        } else {
                            deliverResult(data == null ? null : data.getData(), callback);
                        }
                        break;
                    case 20001:
                        // Stores the camera Uri on the instance and copies it into a local
                        // variable so the UI lambda can capture it.
                        PhotoPicker.this.cameraUri = data == null ? null : data.getData();
                        Uri cameraUri = PhotoPicker.this.cameraUri;

                        if (crop) {
                            ThreadUtils.runOnUi(() -> {
                                cropFromCamera(context, cameraUri);
                            });
                        } else {
                            deliverResult(cameraUri, callback);
                        }
                        break;
                    case 69:
                        // Reads the crop screen's output Uri; null data sends a null Uri, so the
                        // callback gets onCancel.
                        deliverResult(data == null ? null : UCrop.getOutput(data), callback);
                        break;
                    case 30001:
                        // Revocation is queued as its own task, so it may run after the callback
                        // has already received the Uri.
                        revokePermission(resultUri);
                        deliverResult(resultUri, callback);
                        break;
                    default:
                        break;
                }
            }

            private void cropFromCamera(Object context, Uri sourceUri) {
                // Keeps the destination Uri that startCrop returns, or null if the host was
                // invalid; a later 30001 result delivers it.
                resultUri = startCrop(context, 1, sourceUri);
            }

            private void cropFromGallery(Object context, Intent data) {
                resultUri = startCrop(context, 0, data.getData());

            }
        }, 0, 0);
    }

    /**
     * Lets the host send only these four request codes to onActivityResult.
     */
    public boolean isPickRequest(int requestCode) {
        return requestCode == 10001
                || requestCode == 20001
                || requestCode == 30001
                || requestCode == 69;
    }

    private boolean isHostValid(Object context) {
        return context instanceof Fragment || context instanceof Activity;
    }

    public void pickImage(Fragment fragment) {
        launchGallery(fragment);
    }

    public void onActivityResult(Fragment fragment, int requestCode, Intent data, boolean crop, ResultCallback callback) {
        handleResult(fragment, requestCode, data, crop, callback);
    }

    private void revokePermission(Uri uri) {
        ThreadUtils.submit(new Task3() {
            @Override
            public void run() {
                // Nothing to revoke when no crop destination was recorded.
                if (uri == null) {
                    return;
                }
                AppContext.getContext().revokeUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }, 0, 0);
    }

    /**
     * A null callback drops the result. If onSuccess throws an Exception, onCancel is also
     * called, so a callback can see both.
     */
    private void deliverResult(Uri uri, ResultCallback callback) {
        if (callback == null) {
            return;
        }
        if (uri != null) {
            try {
                callback.onSuccess(uri);
            } catch (Exception ignored) {
                callback.onCancel();
            }
        } else {
            callback.onCancel();
        }
    }

}
