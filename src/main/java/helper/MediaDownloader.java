/*
 * Downloads a media URL into the app cache's Media folder on an IO thread and reports the saved
 * path on the main thread. downloadMedia wraps fetchMedia in a Single, and fetchMedia writes the
 * body through saveMediaBytes. getCachedMediaPath rebuilds the same path from the URL to find an
 * earlier download without the network.
 */
package helper;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratelio.sticker.http.HttpApiHelper;
import com.calrolin.common.utils.DensityUtils;
import app.media.FileUtils;
import core.AppContext;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class MediaDownloader {
    @Nullable
    private String saveMediaBytes(String mediaUrl, byte[] bytes) {
        // Derives the file name with DensityUtils.toFileName(mediaUrl), the same mapping
        // getCachedMediaPath uses; both must stay in step for cache hits.
        String filePath = getMediaFilePath(DensityUtils.toFileName(mediaUrl));
        if (filePath == null || !FileUtils.writeAppFile(filePath, bytes)) {
            return null;
        }
        return filePath;
    }

    @Nullable
    private String getMediaFilePath(String fileName) {
        String mediaDirPath = AppContext.get().getCacheDir().getAbsolutePath() + "/Media";
        File mediaDir = new File(mediaDirPath);
        // mkdir creates only the last directory level, relying on the cache directory already
        // existing; a failure yields null and the download ends in an error.
        if (!mediaDir.exists() && !mediaDir.mkdir()) {
            return null;
        }
        return mediaDirPath + "/" + fileName;
    }

    private void fetchMedia(String mediaUrl, SingleEmitter<String> emitter) throws Exception {
        final OkHttpClient.Builder clientBuilder = HttpApiHelper.INSTANCE.buildClient(10_000L);
        // Sets connect and read timeouts of 8 seconds on the builder after buildClient(10_000L)
        // returns it.
        OkHttpClient okHttpClient = clientBuilder.connectTimeout(8L, TimeUnit.SECONDS).readTimeout(8L, TimeUnit.SECONDS).build();
        final Request request = new Request.Builder().url(mediaUrl).build();
        final Response response = okHttpClient.newCall(request).execute();
        // Closes unsuccessful responses and ends them in an IOException. An exception from execute
        // itself also reaches onError through Single.create.
        if (!response.isSuccessful()) {
            response.close();
        }
        final ResponseBody respBody = response.isSuccessful() ? response.body() : null;
        if (respBody != null) {
            String filePath = saveMediaBytes(mediaUrl, respBody.bytes());
            if (filePath != null) {
                emitter.onSuccess(filePath);
            } else {
                emitter.onError(new IOException());
            }
        } else {
            emitter.onError(new IOException());
        }
    }

    public void downloadMedia(String mediaUrl, DownloadCallback callback) {
        // onError does nothing, so the callback fires only on success and a failed download
        // reports nothing to the caller. The Disposable is not kept, so the work cannot be
        // cancelled.
        Single.<String>create(emitter -> fetchMedia(mediaUrl, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onSuccess(@NonNull String filePath) {
                        if (callback != null) {
                            callback.onDownloaded(filePath);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }
                });
    }

    @Nullable
    public String getCachedMediaPath(String mediaUrl) {
        if (TextUtils.isEmpty(mediaUrl)) {
            return null;
        }
        // Only checks whether the file exists; unlike getMediaFilePath it never creates the Media
        // directory.
        final String mediaDirPath = AppContext.get().getCacheDir().getAbsolutePath() + "/Media";
        final String mediaPath = mediaDirPath + "/" + DensityUtils.toFileName(mediaUrl);
        final File mediaFile = new File(mediaPath);
        return mediaFile.exists() ? mediaFile.getAbsolutePath() : null;
    }

    public interface DownloadCallback {
        void onDownloaded(String filePath);
    }
}
