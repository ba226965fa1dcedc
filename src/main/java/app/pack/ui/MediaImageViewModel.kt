/*
 * Supplies a paged album list and per-bucket image lists read from MediaStore. The album flow is
 * cached in the view model's scope so collectors share loaded pages. queryImages builds a
 * selection that matches a bucket id and four image MIME types. It reads the external images
 * collection newest-modified first, capped at 30 rows, maps each row to a ScannerImageData and
 * keeps the list per bucket id. Later calls with the same bucket return that stored list without
 * querying again, and the query blocks the calling thread.
 */
package app.pack.ui

import android.content.ContentResolver
import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import core.AppContext
import kotlinx.coroutines.flow.Flow

class MediaImageViewModel: ViewModel() {

    /**
     * cachedIn keeps loaded pages alive until viewModelScope is cancelled, so re-collecting
     * albumPages does not restart paging.
     */
    private val albums = Pager(
        PagingConfig(pageSize = 20)
    ) { AlbumPagingSource() }.flow.cachedIn(viewModelScope)

    /**
     * Keyed by the bucket id exactly as passed in, so the blank key holds the all-buckets result.
     */
    private val imagesByBucket: MutableMap<String, List<ScannerImageData>> = mutableMapOf()

    val albumPages: Flow<PagingData<MediaAlbum>>
        get() = albums

    fun queryImages(bucketId: String): List<ScannerImageData> {
        imagesByBucket[bucketId]?.let { return it }
        val result = mutableListOf<ScannerImageData>()
        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.DATA,
        )
        // A blank bucket id queries images from all buckets
        val whereArgs = mutableListOf<String>().apply {
            // The bucket argument must be added first because its placeholder comes before the
            // MIME placeholders in selection. For example, bucket "123" gives five arguments for
            // five placeholders, while a blank id gives four for four.
            if (!bucketId.isBlank()) {
                add(bucketId)
            }
            add("image/jpeg")
            add("image/jpg")
            add("image/png")
            add("image/webp")
        }.toTypedArray()
        val selection = buildString {
            if (!bucketId.isBlank()) {
                append("${MediaStore.Images.Media.BUCKET_ID} = ? AND ")
            }
            append("(${MediaStore.Images.Media.MIME_TYPE} = ? OR ${MediaStore.Images.Media.MIME_TYPE} = ? OR ${MediaStore.Images.Media.MIME_TYPE} = ? OR ${MediaStore.Images.Media.MIME_TYPE} = ?)")
        }
        val collectionUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // From Android R, sort, limit and offset go in a query-argument Bundle. Older versions
        // append them to the sort-order string, so both paths ask for the same 30 newest rows.
        val cursor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val queryArgs = Bundle().apply {
                putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection)
                putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, whereArgs)
                putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, arrayOf(MediaStore.Images.Media.DATE_MODIFIED))
                putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, ContentResolver.QUERY_SORT_DIRECTION_DESCENDING)
                putInt(ContentResolver.QUERY_ARG_LIMIT, 30)
                putInt(ContentResolver.QUERY_ARG_OFFSET, 0)
            }
            AppContext.get().contentResolver.query(collectionUri, projection, queryArgs, null)
        } else {
            AppContext.get().contentResolver.query(
                collectionUri, projection, selection, whereArgs, "${MediaStore.Images.Media.DATE_MODIFIED} desc limit ${30} offset ${0}"
            )
        }
        // A null cursor leaves result empty, and that empty list is still stored for the bucket
        // below.
        cursor?.use {
            val idColumn = it.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
            val widthColumn = it.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH)
            val heightColumn = it.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT)
            val pathColumn = it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            while (it.moveToNext()) {
                val id = it.getLong(idColumn)
                // Each row's content Uri is the collection Uri with the row id appended.
                val uri = ContentUris.withAppendedId(collectionUri, id)
                val width = it.getInt(widthColumn)
                val height = it.getInt(heightColumn)
                val data = it.getString(pathColumn)
                result.add(
                    ScannerImageData(
                        id = id,
                        uri = uri,
                        path = data,
                        width = width,
                        height = height,
                    )
                )
            }
        }
        // The list is stored even when it is empty, so later calls for this bucket never query
        // again.
        imagesByBucket[bucketId] = result
        return result
    }
}
