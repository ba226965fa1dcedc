package helper;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratelio.sticker.http.HttpApiHelper;
import com.calrolin.common.utils.DensityUtils;
import app.media.FileUtils;
import core.AppContext;
import r10.b0_2;
import r10.e0_2;
import r10.z_2;
import tw.j_2;
import tw.k_2;
import tw.l_2;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class MediaDownloader {
    @Nullable
    private String saveMediaBytes(String mediaUrl, byte[] bytes) {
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
        // mkdir creates only the last level; the cache directory itself must already exist.
        if (!mediaDir.exists() && !mediaDir.mkdir()) {
            return null;
        }
        return mediaDirPath + "/" + fileName;
    }

    private void fetchMedia(String mediaUrl, k_2<String> emitter) throws Exception {
        final z_2.a_2 clientBuilder = HttpApiHelper.instance.buildClient(10_000L);
        z_2 okHttpClient = clientBuilder.e(8L, TimeUnit.SECONDS).N(8L, TimeUnit.SECONDS).c();
        final b0_2 request = new b0_2.a_2().m(mediaUrl).b();
        final e0_2 respBody = okHttpClient.a(request).execute().a();
        // A missing body and a failed write both reach the emitter as a plain IOException.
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

    /**
     * The callback fires only on success. Errors end in the empty onError, so a failed download
     * never notifies the caller.
     */
    public void downloadMedia(String mediaUrl, DownloadCallback callback) {
        j_2.<String>b(emitter -> fetchMedia(mediaUrl, emitter))
                .f(kx.a_2.b())
                .c(vw.a_2.a())
                .a(new l_2<String>() {
                    @Override
                    public void a(@NonNull ww.b_2 d) {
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
        // This path must be built exactly as getMediaFilePath builds it, or cached files are never
        // found.
        final String mediaDirPath = AppContext.get().getCacheDir().getAbsolutePath() + "/Media";
        final String mediaPath = mediaDirPath + "/" + DensityUtils.toFileName(mediaUrl);
        final File mediaFile = new File(mediaPath);
        return mediaFile.exists() ? mediaFile.getAbsolutePath() : null;
    }

    public interface DownloadCallback {
        void onDownloaded(String filePath);
    }
}
