/*
 * Reads the newest images of one MediaStore bucket into `photos`, loads a filtered list of online
 * packs into `relatedPacks`, and can turn the loaded photos into a saved sticker pack.
 * `fetchDetail` and `fetchRelateds` do their blocking work on Dispatchers.IO and then emit from
 * viewModelScope. `generatePack` reads `photos.value` when it is collected, so `fetchDetail` has
 * to have finished first. Each photo is scaled with Glide and written as a file named by its MD5,
 * and the pack is then created, given a tray image and saved.
 */
package app.pack.ui

import android.content.ContentResolver
import android.content.ContentUris
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.sticker.api.OnlinePackApi
import callback.ListLoadCallback
import com.bumptech.glide.Glide
import com.calrolin.usercenter.UserManager
import com.bratelio.sticker.pack.PackFileUris
import com.bratelio.sticker.pojo.OnlineStickerPack
import com.bratelio.sticker.pojo.Sticker
import com.bratelio.sticker.pojo.StickerPack
import core.AppContext
import helper.LocalStickerHelper
import helper.StickerPackRepository
import logging.Logger
import java.io.ByteArrayOutputStream
import java.io.File
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import app.permission.model.UGCPackHelper
import app.media.BitmapUtils
import app.media.StringUtils

class AlbumPackDetailViewModel : ViewModel() {
    /**
     * Starts empty and is replaced as a whole by `fetchDetail`; `generatePack` reads whatever list
     * it holds when collected.
     */
    val photos = MutableStateFlow<List<GalleryPhotoData>>(emptyList())

    /**
     * Changes only when a related-pack request succeeds, so a failed request keeps the previous
     * list.
     */
    val relatedPacks = MutableStateFlow<List<OnlineStickerPack>>(emptyList())

    var selectedIndex: Int = -1

    /**
     * Blocking query, so it is only called on Dispatchers.IO. A null cursor gives an empty list,
     * and a row that throws while being read is skipped.
     */
    private fun readAlbumPhotos(albumId: String): List<GalleryPhotoData> {
        val photos = mutableListOf<GalleryPhotoData>()
        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME
        )
        val pageSize = 30
        val imageCollection: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // The five placeholders are filled in order by `selectionArgs`: the bucket id first, then
        // the four accepted MIME types.
        val selection = "${MediaStore.Images.Media.BUCKET_ID} = ? AND (${MediaStore.Images.Media.MIME_TYPE} = ? OR ${MediaStore.Images.Media.MIME_TYPE} = ? OR ${MediaStore.Images.Media.MIME_TYPE} = ? OR ${MediaStore.Images.Media.MIME_TYPE} = ?)"
        val selectionArgs = arrayOf(albumId, "image/jpeg", "image/jpg", "image/png", "image/webp")

        // Both branches ask for the same rows. From Android R on, sort, limit and offset go in
        // Bundle query args; on older versions they are added to the sort-order string.
        val cursor = AppContext.get().contentResolver.run {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Bundle can be used in API Level 26 or higher.
                query(
                    imageCollection,
                    projection,
                    Bundle().apply {
                        putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection)
                        putStringArray(
                            ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS,
                            selectionArgs
                        )
                        // Sort in the order of timestamp.
                        putStringArray(
                            ContentResolver.QUERY_ARG_SORT_COLUMNS,
                            arrayOf(MediaStore.Images.Media.DATE_MODIFIED)
                        )
                        putInt(
                            ContentResolver.QUERY_ARG_SORT_DIRECTION,
                            ContentResolver.QUERY_SORT_DIRECTION_DESCENDING
                        )
                        // Limit results to the first page.
                        putInt(ContentResolver.QUERY_ARG_LIMIT, pageSize)
                        // The offset is fixed at 0, so only the first page is read: an album of 45
                        // images gives its 30 most recently modified ones.
                        putInt(ContentResolver.QUERY_ARG_OFFSET, 0)
                    },
                    null
                )
            } else {
                // Work with a traditional SQL query on earlier versions.
                query(
                    imageCollection,
                    projection,
                    selection,
                    selectionArgs,
                    "${MediaStore.Images.Media.DATE_MODIFIED} desc limit $pageSize offset ${pageSize * 0}"
                )
            }
        }
        // `use` closes the cursor even if reading throws.
        cursor?.use { cursor ->
            // Cache column indices.
            val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
            // Column indices are looked up once before the loop; unlike the row reads, these
            // lookups are not inside `runCatching`.
            val widthColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH)
            val heightColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT)
            val bucketNameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)

            while (cursor.moveToNext()) {
                // A row that throws is dropped and the loop moves on to the next row.
                runCatching {
                    val id = cursor.getLong(idColumn)
                    val width = cursor.getInt(widthColumn)
                    val height = cursor.getInt(heightColumn)

                    val contentUri: Uri = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        id
                    )
                    // The bucket display name is later used as the pack name by `generatePack`.
                    val name = cursor.getString(bucketNameColumn)

                    photos.add(
                        GalleryPhotoData(
                            id = id,
                            uri = contentUri,
                            width = width,
                            height = height,
                            album = name
                        )
                    )
                }
            }
        }

        return photos
    }

    /**
     * Each call replaces `photos` with a newly read list; it does not merge with earlier results.
     */
    fun fetchDetail(id: String) {
        viewModelScope.launch {
            val list = withContext(Dispatchers.IO) {
                readAlbumPhotos(id)
            }
            photos.emit(
                list
            )
        }
    }

    /**
     * `first()` waits for the first list. If the flow closes without sending one, as `onFailure`
     * does, `first()` throws, `runCatching` turns that into null, and `relatedPacks` is left
     * unchanged.
     */
    fun fetchRelateds() {
        viewModelScope.launch {
            val re = withContext(Dispatchers.IO) {
                runCatching {
                    createRelatedPacksFlow().first()
                }.getOrNull()
            }

            if (re != null) {
                relatedPacks.emit(re)
            }

        }
    }

    /**
     * Wraps the callback-based API in a flow that sends at most one list and then closes.
     */
    private fun createRelatedPacksFlow(): Flow<List<OnlineStickerPack>> =
        callbackFlow<List<OnlineStickerPack>> {
            Logger.log("AlbumPack", "internalPackRelated: ")
            var callback: ListLoadCallback<OnlineStickerPack>? = object : ListLoadCallback<OnlineStickerPack> {

                override fun onUpdate(items: MutableList<OnlineStickerPack>) {
                }

                override fun onSuccess(
                    hasMore: Boolean,
                    fromLocal: Boolean,
                    items: MutableList<OnlineStickerPack>
                ) {
                    // Packs with a null or blank identifier, and packs that `isPackIdentifierUsed`
                    // reports, are dropped.
                    val spk = items.filter {
                        !it.identifier.isNullOrBlank() && !isPackIdentifierUsed(
                            it.identifier
                        )
                    }
                    // The list is sent before `close()` so the collector in `fetchRelateds` gets
                    // it before the flow ends.
                    trySend(spk)

                    Logger.log(
                        "AlbumPack",
                        "internalPackRelated: dataSucceed  remoteSize = ${spk.size}"
                    )
                    close()
                }

                override fun onFailure(list: MutableList<OnlineStickerPack>?, message: String?) {
                    Logger.log("AlbumPack", "internalPackRelated: onFailed ")
                    close()
                }
            }
            // The request is keyed by this view model's hash code as a string; the other arguments
            // are passed as they stand.
            OnlinePackApi.loadPackListByTypeAndTag(
                this@AlbumPackDetailViewModel.hashCode().toString(),
                "OnLoad",
                true,
                false,
                130,
                "",
                "local_default",
                0L,
                false,
                callback
            )
            // Keeps the producer suspended until a callback calls `close()` or the collector
            // cancels, then drops this block's reference to the callback.
            awaitClose {
                callback = null
            }
        }

    /**
     * An empty identifier gives false. Otherwise the result is true only when the second value of
     * the status pair is exactly true, so null counts as false.
     */
    private fun isPackIdentifierUsed(identifier: String): Boolean {
        if (StringUtils.isEmpty(identifier)) {
            return false
        }
        return UGCPackHelper.getPackStatus(identifier).second == true
    }

    /**
     * Cold flow: each collection does all the work again and emits exactly one value, either the
     * saved pack or null.
     */
    fun generatePack(): Flow<StickerPack?> = flow {
        val items = photos.value
        // For example, 2 photos, or 31 photos, emit null at once without decoding anything.
        if (items.size < 3 || items.size > 30) {
            emit(null)
            return@flow
        }
        val stickers = mutableListOf<Sticker>()
        withContext(Dispatchers.IO) {
            items.forEach {
                // A photo that fails to load or encode is skipped instead of ending the whole run.
                runCatching {
                    // `submit().get()` blocks until Glide finishes, which is why the loop runs on
                    // Dispatchers.IO. `centerInside` with 512 by 512 scales the image down to fit
                    // inside that box.
                    val bmp = Glide.with(AppContext.get())
                        .asBitmap()
                        .load(it.uri)
                        .centerInside()
                        .submit(
                            512, 512
                        )
                        .get()

                    // Returning from `runCatching` skips only this photo.
                    if (isFullyTransparent(bmp)) {
                        return@runCatching
                    }

                    // 转换为 WEBP 字节数组
                    ByteArrayOutputStream().use { outputStream ->
                        BitmapUtils.compress(bmp, outputStream, 100f)

                        val webpBytes = outputStream.toByteArray()
                        // The name depends only on the encoded bytes, so identical photos write to
                        // the same file and give two Sticker entries with the same file name.
                        val writeFile = md5Hex(webpBytes)
                        val fileName =
                            "sticker_gallery_${writeFile}"
                        File(
                            AppContext.get().filesDir,
                            "$fileName.webp"
                        ).writeBytes(
                            webpBytes
                        )
                        val item = Sticker("$fileName.webp", emptyList())
                        item.size = webpBytes.size.toLong()
                        stickers.add(
                            item
                        )
                    }
                }
            }
        }

        // Checked again after filtering: 5 photos of which 3 are fully transparent leave 2
        // stickers, so null is emitted. The files already written stay in `filesDir`.
        if (stickers.size < 3 || stickers.size > 30) {
            emit(null)
            return@flow
        }

        // The pack takes the album name of the first photo, or "Pack 1" when that name is null.
        val name = items.firstOrNull()?.album ?: "Pack 1"

        val user = UserManager.getInstance()?.userOrFake

        // With no user, the pack is created with an empty author name.
        val stickerPack = StickerPackRepository.createPack(name, user?.name ?: "", false)
        stickerPack.stickers = stickers
        // 更新缩略图文件路径
        val thumbnailFile = LocalStickerHelper.saveThumbnailAsPng(stickers.first().imageFileName)
        stickerPack.setTrayImageFile(thumbnailFile)
        // The pack is saved before it is emitted, so a collector receives a pack that has already
        // been saved.
        PackFileUris.savePack(AppContext.get(), stickerPack)
        emit(stickerPack)
    }

    /**
     * MD5 gives 16 bytes, which become a 32-character lowercase hex string.
     */
    private fun md5Hex(bytes: ByteArray): String {
        val md = MessageDigest.getInstance("MD5")
        val digest = md.digest(bytes)
        return toHexString(digest)
    }

    private fun toHexString(bytes: ByteArray): String {
        val sb = StringBuilder()
        for (b in bytes) {
            // For a Byte, `%02x` prints the unsigned value, so -1 becomes "ff" and 10 becomes
            // "0a".
            sb.append(String.format("%02x", b))
        }
        return sb.toString()
    }

    /**
     * Scans row by row and returns false at the first pixel whose alpha is not 0. A bitmap with
     * zero width or height returns true.
     */
    fun isFullyTransparent(bitmap: Bitmap): Boolean {
        val width = bitmap.width
        val height = bitmap.height

        for (y in 0 until height) {
            for (x in 0 until width) {
                val pixelColor = bitmap.getPixel(x, y)
                // 如果任意像素的 alpha 值非 0，直接返回 false
                if (Color.alpha(pixelColor) != 0) {
                    return false
                }
            }
        }
        // 所有像素 alpha 均为 0（或图片为空）
        return true
    }

    companion object
}
