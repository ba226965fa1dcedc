package app.permission.model

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.CancellationSignal
import android.os.Environment
import android.text.TextUtils

import com.calrolin.common.utils.DensityUtils
import com.calrolin.libs.stickerpackuser.R
import com.bratelio.sticker.http.Result
import com.bratelio.sticker.http.ResultCallback

import app.ads.feed.AdSession
import core.AppContext
import files.ByteArrayCodec
import files.FileBytesReader
import logging.Logger
import app.media.BitmapUtils
import app.media.BlockingWaiter
import app.media.FileUtils
import app.media.ImageLoader
import app.media.NetworkUtils
import app.media.UrlStreamLoader
import app.media.UuidUtils
import app.media.WebpStickerUtils
import locator.ServiceLocator
import app.sticker.api.OnlinePackApi
import app.sticker.api.OnlineStickerApi

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.util.UUID

import org.json.JSONObject

/**
 * 云存储: 为管理同步数据到服务器
 */
object CloudStorageManager {

    @JvmStatic
    fun cacheSticker(id: String, url: String?): File? {
        if (TextUtils.isEmpty(url)) return null
        val hitFile = ImageLoader.getAvatarFile(AppContext.getContext(), url)
        Logger.debug("CloudStorageManager", "okDownloadSticker hit cache =$hitFile")
        val sticker = try {
            when {
                hitFile != null -> FileInputStream(hitFile)
                // The content branch is used only on API 29 and up, and only for content URIs
                // whose authority matches the AdSession category. Any other URL is opened as a
                // network stream.
                url!!.startsWith("content://${ServiceLocator.get(AdSession::class.java).getCategory()}") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                    val resolver = AppContext.getContext().contentResolver
                    resolver.openAssetFile(Uri.parse(url), "r", CancellationSignal())
                        ?.createInputStream()
                }
                else -> UrlStreamLoader.openStream(url, false).inputStream
            }
        } catch (t: Throwable) {
            null
        } ?: return null
        var webpFileInputStream: FileInputStream? = null
        var avatarFos: ByteArrayOutputStream? = null
        var bitmap: Bitmap? = null
        var avatarData: ByteArray? = null
        try {
            val tempFile = File.createTempFile(UUID.randomUUID().toString(), ".webp")
            val webpFos = ByteArrayOutputStream()
            val buffer = ByteArray(100)
            // The whole source is buffered in memory, 100 bytes at a time, until read returns 0 or
            // -1.
            while (true) {
                val cnt = sticker.read(buffer, 0, 100)
                if (cnt > 0) {
                    webpFos.write(buffer, 0, cnt)
                } else break
            }
            val fos = FileOutputStream(tempFile)
            fos.write(webpFos.toByteArray())
            fos.close()
            webpFileInputStream = FileInputStream(tempFile)
            // available() sizes the buffer from the temp file just written. An empty source gives
            // a zero-length read and returns null.
            val available = webpFileInputStream.available()
            avatarData = ByteArray(available)
            if (webpFileInputStream.read(avatarData) > 0) {
                if (!BitmapUtils.isWebp(avatarData)) {
                    bitmap = BitmapFactory.decodeByteArray(
                        avatarData,
                        0,
                        available
                    )
                } else {
                    // WebP input is recompressed and saved directly, skipping bitmap scaling. If
                    // compress returns null, the original bytes are saved unchanged.
                    val newCompressData = WebpStickerUtils.encodeAnimDefault(
                        AppContext.getContext().cacheDir.absolutePath,
                        avatarData
                    )
                    val swapIn = ByteArrayInputStream(newCompressData ?: avatarData)
                    FileUtils.saveStreamToFiles("$id.webp", swapIn)
                    val avatar = AppContext.getContext().getFileStreamPath("$id.webp")
                    return if (avatar.exists()) avatar else null
                }
            } else {
                return null
            }
            avatarFos = ByteArrayOutputStream()
            // Non-WebP input is decoded, scaled and compressed at quality 100, then stored under
            // the same "$id.webp" name in app-private files.
            bitmap = BitmapUtils.scaleBitmap(bitmap)
            BitmapUtils.compress(bitmap, avatarFos, 100f)
            return if (FileUtils.saveBytesToFiles("$id.webp", avatarFos.toByteArray())) {
                val avatar = AppContext.getContext().getFileStreamPath("$id.webp")
                if (avatar.exists()) avatar else null
            } else null
        } catch (t: Throwable) {
            // 处理失败时直接保存原始数据
            if (avatarData != null) {
                val swapIn = ByteArrayInputStream(avatarData)
                FileUtils.saveStreamToFiles("$id.webp", swapIn)
                val avatar = AppContext.getContext().getFileStreamPath("$id.webp")
                return if (avatar.exists()) avatar else null
            }
        } finally {
            DensityUtils.closeQuietly(sticker)
            DensityUtils.closeQuietly(avatarFos)
            DensityUtils.closeQuietly(webpFileInputStream)
            BitmapUtils.recycle(bitmap)
        }
        return null
    }

    /**
     * 保存到相册
     */
    @JvmStatic
    fun saveToGallery(stickerFile: File?, name: String?, dir: File? = null): File? {
        if (stickerFile == null) return null
        if (TextUtils.isEmpty(name)) return null
        val galleryFile: File
        try {
            // Without dir, the file goes to Pictures/<app name with all whitespace removed>.
            val galleryPath = dir ?: File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                AppContext.getContext().getString(R.string.app_name).replace("\\s".toRegex(), "")
            )
            if (!galleryPath.exists()) {
                galleryPath.mkdirs()
            }
            galleryFile = File(galleryPath, "$name.webp")
            // An existing file with the same name is reused and its contents are copied over.
            if (!galleryFile.exists()) {
                galleryFile.createNewFile()
            }
            val sticker: FileBytesReader = FileBytesReader.of(stickerFile)
            val gallery: FileBytesReader = FileBytesReader.of(galleryFile)
            ByteArrayCodec.copy(sticker, gallery)
        } catch (t: Throwable) {
            return null
        }
        // The scan broadcast is sent only after the copy succeeds, so the gallery can list the new
        // file.
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        val uri = Uri.fromFile(galleryFile)
        intent.data = uri
        AppContext.getContext().sendBroadcast(intent)
        return galleryFile
    }

    /**
     * 添加水印
     */
    @JvmStatic
    fun addWatermark(stickerFile: File?, stickerId: String): File? {
        if (stickerFile == null) return null
        var srcFis: FileInputStream? = null
        return try {
            srcFis = FileInputStream(stickerFile)
            val fos = ByteArrayOutputStream()
            val buffer = ByteArray(100)
            while (true) {
                val cnt = srcFis.read(buffer, 0, 100)
                if (cnt > 0) {
                    fos.write(buffer, 0, cnt)
                } else break
            }
            fos.toByteArray()
        } catch (t: Throwable) {
            // A read failure leaves stickerData null, which is still passed on to the format
            // check.
            null
        } finally {
            try {
                srcFis?.close()
            } catch (t: Throwable) {
            }
        }.let { stickerData ->
            val dstFile = try {
                File.createTempFile(UUID.randomUUID().toString(), ".webp")
            } catch (t: Throwable) {
                return null
            }
            if (!BitmapUtils.isWebp(stickerData)) {
                var resIis: InputStream? = null
                var srcFis: FileInputStream? = null
                var dstFos: FileOutputStream? = null
                var baseFos: ByteArrayOutputStream? = null
                val resultFile = try {
                    resIis = AppContext.getContext().assets.open("share_watermark.png")
                    val bitmapWatermark = BitmapFactory.decodeStream(resIis)
                    srcFis =
                        FileInputStream(AppContext.getContext().getFileStreamPath("$stickerId.webp"))
                    val baseSticker = BitmapFactory.decodeStream(srcFis)
                    val result = Bitmap.createBitmap(
                        baseSticker.width,
                        baseSticker.height,
                        Bitmap.Config.ARGB_8888
                    )
                    val cs = Canvas(result)
                    val paint = Paint()
                    cs.drawBitmap(baseSticker, 0f, 0f, paint)
                    // The watermark is drawn at a fixed offset of 10 px right and 20 px down, at
                    // its own pixel size, over a copy of the same size as the base.
                    cs.drawBitmap(bitmapWatermark, 10f, 20f, paint)
                    val tte = File.createTempFile(UuidUtils.randomUuidNoDash(), ".webp")
                    dstFos = FileOutputStream(dstFile)

                    baseFos = ByteArrayOutputStream()
                    BitmapUtils.compress(result, baseFos, 100f)
                    val baseArr = baseFos.toByteArray()
                    dstFos.write(baseArr)
                    dstFos.flush()

                    val output = FileBytesReader.of(tte)
                    val input = FileBytesReader.of(dstFile)
                    ByteArrayCodec.copy(input, output)
                    dstFile
                } catch (t: Throwable) {
                    null
                } finally {
                    DensityUtils.closeQuietly(resIis)
                    DensityUtils.closeQuietly(srcFis)
                    DensityUtils.closeQuietly(dstFos)
                    DensityUtils.closeQuietly(baseFos)
                }
                resultFile
            } else {
                try {
                    val output = FileBytesReader.of(stickerFile)
                    val input = FileBytesReader.of(dstFile)
                    ByteArrayCodec.copy(output, input)
                    dstFile
                } catch (t: Throwable) {
                    null
                }
            }
        }
    }

    /**
     * 上传文件
     */
    @JvmStatic
    fun uploadFile(zipPath: String?, zipName: String?, callback: PackTransfer.Callback?) {
        Logger.debug("CloudStorageManager", "upload: $zipPath")
        // All three precondition failures report code 4 with "no network", including a blank path
        // or name.
        if (zipPath == null || zipPath.isBlank()) {
            callback?.onError(4, "no network")
            return
        }
        if (zipName == null || zipName.isBlank()) {
            callback?.onError(4, "no network")
            return
        }
        if (!NetworkUtils.isConnected(AppContext.getContext())) {
            callback?.onError(4, "no network")
            return
        }
        val file = File(zipPath)
        OnlinePackApi.createPackFromZip(file, zipName,
            ServiceLocator.get(AdSession::class.java).getLoadTime(), object: ResultCallback<Result> {
                override fun onSuccess(r: Result?) {
                    Logger.debug("CloudStorageManager", "result:$r")
                    var url: String? = null
                    try {
                        r!!
                        val json = JSONObject(r.content)
                        url = json.getString("downloadUrl")
                    } catch (ignored: Throwable) {
                    }
                    // A reply that isn't JSON or has no "downloadUrl" is reported as failure 400
                    // "url blank", not as success.
                    if (url == null || url.isBlank()) {
                        callback?.onError(400, "url blank")
                    } else {
                        callback?.onSuccess(url)
                    }
                }

                override fun onFailure(r: Result?) {
                    callback?.onError(400, null)
                }
            })
    }

    /**
     * 上传背景
     */
    @JvmStatic
    fun uploadBackground(bgUploadData: PermissionText, ownerId: String?): String {
        val waiter = BlockingWaiter.createLatch(1)
        val holder = BlockingWaiter.Holder<String?>()
        // The same interval is used as the request timeout and as the time this thread waits.
        val timeout = ServiceLocator.get(AdSession::class.java).getReloadInterval()
        OnlineStickerApi.uploadBackground(bgUploadData, timeout, ownerId, object: ResultCallback<Result> {
            override fun onSuccess(r: Result?) {
                val content = if (r != null) r.getContent() else null
                var id: String? = null
                if (!TextUtils.isEmpty(content)) {
                    val json = JSONObject(content)
                    id = json.getString("id")
                }
                // An empty or null response body yields "", the same value returned on failure.
                holder.set(if (id != null) id else "")
                waiter.countDown()
            }

            override fun onFailure(r: Result?) {
                holder.set("")
                waiter.countDown()
            }
        })
        // This blocks the calling thread until a callback fires or the timeout passes. On timeout
        // the holder is still empty, so "" is returned.
        waiter.await(timeout)
        return holder.get() ?: ""
    }

    /**
     * 提交表情
     */
    @JvmStatic
    fun submitSticker(file: FileBytesReader, stickerId: String): Boolean {
        val waiter = BlockingWaiter.createLatch(1)
        val holder = BlockingWaiter.Holder<Boolean?>()
        val timeout = ServiceLocator.get(AdSession::class.java).getReloadInterval()
        OnlineStickerApi.uploadStickerFile(file.toFile(), stickerId, timeout, object: ResultCallback<Result> {
            override fun onSuccess(r: Result?) {
                holder.set(true)
                waiter.countDown()
            }

            override fun onFailure(r: Result?) {
                holder.set(false)
                waiter.countDown()
            }
        })
        // This blocks the calling thread. A timeout with no callback returns false, the same as a
        // failure.
        waiter.await(timeout)
        return holder.get() ?: false
    }

}
