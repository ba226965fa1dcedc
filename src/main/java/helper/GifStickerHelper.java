/*
 * Turns a GIF at a network URL into the bytes returned by SolreRenConverter.encodeGif and writes
 * them to the given file name. It returns true only when that write completes without an
 * exception.
 */
package helper;

import android.webkit.URLUtil;

import app.media.FileUtils;
import app.media.SolreRenConverter;
import app.media.ImageLoader;
import app.media.UrlStreamLoader;
import com.calrolin.common.utils.DensityUtils;
import logging.Logger;
import core.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import okio.Okio;

public class GifStickerHelper {
    public static boolean saveGifAsSticker(String gifUrl, String fileName) {
        if (!URLUtil.isNetworkUrl(gifUrl)) {
            return false;
        }

        Logger.info("GifStickerHelper", "downloadGifAsSticker start gifUrl=" + gifUrl + "; fileName=" + fileName);
        // Reads ImageLoader's cached file for the URL when one exists, otherwise streams the GIF
        // from the network. Any load failure leaves the stream null, so the method returns false.
        File cacheFile = ImageLoader.getAvatarFile(AppContext.get(), gifUrl);
        InputStream is = null;
        try {
            if (cacheFile != null) {
                is = new FileInputStream(cacheFile);
            } else {
                is = UrlStreamLoader.load(gifUrl, true).stream;
            }
        } catch (Throwable t) {
            Logger.error("GifStickerHelper", "download gif failed", t);
        }

        if (is == null) {
            return false;
        }

        try {
            byte[] gifBytes = Okio.buffer(Okio.source(is)).readByteArray();

            byte[] webp = SolreRenConverter.encodeGif(null, gifBytes, null);
            if (webp == null) {
                return false;
            }
            FileUtils.saveBytes(fileName, webp);
            return true;
        } catch (Exception e) {
            Logger.error("GifStickerHelper", "save gif as webp failed", e);
            return false;
        } finally {
            // Closes the input stream on every path once it was opened, including encode or write
            // failure.
            DensityUtils.close(is);
        }
    }
}
