/*
 * Pages external images from MediaStore, newest modified first. load treats the key as a row
 * offset, runs queryMediaFiles on the IO dispatcher, and on the first page puts a TakePhoto
 * placeholder at the head of the list. queryMediaFiles uses query-argument keys on Android R and
 * later and a sort-order limit clause before that. It then turns each readable row whose file
 * exists into a MediaFile. Query failures become LoadResult.Error, and paging only moves forward.
 */
package gallery

import android.content.ContentResolver
import android.content.ContentUris
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import core.AppContext
import logging.Logger
import app.media.isFirstPage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class MediaFilePageSource(
    private val pageSize: Int,
    private val startPosition: Int
) : PagingSource<Int, MediaFile>(){
    companion object{
        private const val TAG = "MediaFilePageSource"
    }

    /**
     * Returns the built items paired with whether the cursor gave a full page; a null cursor
     * yields an empty list and false.
     */
    private fun queryMediaFiles(limit: Int, offset: Int,
        fromPosition: Int
    ): Pair<MutableList<MediaFile>, Boolean> {
        val list = mutableListOf<MediaFile>()

        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.MIME_TYPE,
        )

        // Bound in order to the selection's ? placeholders; only rows whose MIME type equals one
        // of these match.
        val mimeArgs = arrayOf(
            "image/jpeg",
            "image/jpg",
            "image/png",
            "image/webp",
            "image/gif",
        )

        // Queries the Files table, and item URIs below are built on this same collection.
        val collection = MediaStore.Files.getContentUri("external")
        // From Android R, limit and offset travel as query-argument keys; earlier versions append
        // them to the sort-order string.
        val cursor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val queryArgs =
                Bundle().apply {
                    putString(
                        ContentResolver.QUERY_ARG_SQL_SELECTION,
                        "(${MediaStore.Files.FileColumns.MIME_TYPE} = ? OR ${MediaStore.Files.FileColumns.MIME_TYPE} = ? " +
                                "OR ${MediaStore.Files.FileColumns.MIME_TYPE} = ? OR ${MediaStore.Files.FileColumns.MIME_TYPE} = ? " +
                                "OR ${MediaStore.Files.FileColumns.MIME_TYPE} = ? OR ${MediaStore.Files.FileColumns.MIME_TYPE} = ?)",
                    )
                    putStringArray(
                        ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS,mimeArgs
                    )
                    putStringArray(
                        ContentResolver.QUERY_ARG_SORT_COLUMNS, arrayOf(MediaStore.Files.FileColumns.DATE_MODIFIED)
                    )
                    putInt(
                        ContentResolver.QUERY_ARG_SORT_DIRECTION, ContentResolver.QUERY_SORT_DIRECTION_DESCENDING
                    )
                    putInt(ContentResolver.QUERY_ARG_LIMIT, limit)
                    putInt(ContentResolver.QUERY_ARG_OFFSET, offset)
                }

            AppContext.getContext().contentResolver.query(
                collection, projection, queryArgs, null
            )
        } else {
            val selection = "(${MediaStore.Files.FileColumns.MIME_TYPE} = ? OR ${MediaStore.Files.FileColumns.MIME_TYPE} = ? " +
                    "OR ${MediaStore.Files.FileColumns.MIME_TYPE} = ? OR ${MediaStore.Files.FileColumns.MIME_TYPE} = ? " +
                    "OR ${MediaStore.Files.FileColumns.MIME_TYPE} = ? OR ${MediaStore.Files.FileColumns.MIME_TYPE} = ?)"
            // Example: limit 20, offset 40 gives "date_modified desc limit 20 offset 40".
            val sortOrder = "${MediaStore.Files.FileColumns.DATE_MODIFIED} desc limit $limit offset $offset"

            AppContext.getContext().contentResolver.query(
                collection, projection, selection, mimeArgs, sortOrder
            )
        }

        var count = 0
        cursor?.use {
            while (it.moveToNext()) {
                count++
                kotlin.runCatching {
                    val id =
                        it.getLong(it.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID))
                    val name =
                        it.getString(it.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME))
                    val uriImage = ContentUris.withAppendedId(collection, id)
                    val path =
                        it.getString(it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
                    val width =
                        it.getInt(it.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH))
                    val height =
                        it.getInt(it.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT))
                    val size =
                        it.getLong(it.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE))
                    val mimeType =
                        it.getString(it.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE))
                    val file = File(path)
                    // Rows whose DATA path no longer exists on disk are left out.
                    if (file.exists()) {
                        val mediaFile = MediaFile(
                            uriImage, name!!, id, path!!, width, height, size, mimeType!!, 0L
                        )
                        list.add(mediaFile)
                    }
                }

            }
        }

        val result = list.toMutableList()
        // count includes skipped rows, so dropped rows still advance paging. For example, with
        // limit 20, 20 rows and 3 missing files give 17 items and true, while 12 rows give false.
        val hasMore = count >= limit
        return Pair(result, hasMore)
    }

    override suspend fun load(
        params: LoadParams<Int>
    ): LoadResult<Int, MediaFile> {
        // A null key is used for the initial load and for every refresh, since getRefreshKey
        // returns null; it starts at offset 0.
        val position = params.key ?: 0
        // Whether a page counts as first is decided by isFirstPage on the raw key.
        val first = if (params.key.isFirstPage()) createTakePhotoItem() else null
        return try {
            val pair = withContext(Dispatchers.IO) {
                // Rethrows the query's exception so the outer catch turns it into
                // LoadResult.Error.
                runCatching {
                    queryMediaFiles(pageSize, position, startPosition)
                }.getOrThrow()
            }
            val list = pair.first
            val hasMore = pair.second
            first?.let {
                // Equality is structural, so only an identical item already present prevents the
                // insert.
                if (!list.contains(it)) list.add(0, it)
            }
            // The next key is the next offset: key 40 with page size 20 gives 60, and a short page
            // ends paging.
            val nextKey = if (!hasMore) null
            else (position + pageSize)
            Logger.debug(TAG, "position $position data=${list.map { it.uri }}")
            Logger.debug(
                TAG, "data size = ${list.size} fromPosition = $startPosition"
            )
            LoadResult.Page(data = list, prevKey = null, nextKey = nextKey)
        } catch (ex: Throwable) {
            Logger.e(TAG, "load error", ex)
            LoadResult.Error(ex)
        }
    }

    /**
     * Sentinel entry with an empty Uri and -1 size and dimensions, marking the take-photo slot
     * rather than a real image.
     */
    private fun createTakePhotoItem() = MediaFile(
        uri = Uri.EMPTY,
        name = "TakePhoto",
        id = -1,
        path = "TakePhoto",
        width = -1,
        height = -1,
        size = -1,
        mimeType = "TakePhoto"
    )

    /**
     * Returning null makes every refresh restart from offset 0 rather than the visible position.
     */
    override fun getRefreshKey(state: PagingState<Int, MediaFile>): Int? = null
}
