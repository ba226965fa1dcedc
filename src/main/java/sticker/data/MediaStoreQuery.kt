/*
 * Reads one page of images from the external MediaStore files table, newest modified first. Each
 * row whose file is still on disk becomes a sticker item with its animation flag. Paging happens
 * inside the query itself: on Android R and later it goes through a query-argument bundle, and
 * before that a limit and offset are appended to the sort order. The returned Boolean tells the
 * caller whether another page may follow.
 */
package sticker.data

import android.content.ContentResolver
import android.content.ContentUris
import android.database.Cursor
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import app.media.BitmapUtils
import core.AppContext
import gallery.MediaFile
import selection.MediaStickerEntity as LocalStickerItem
import java.io.File

class MediaStoreQuery {

    fun queryImages(pageSize: Int, offset: Int): Pair<List<LocalStickerItem>, Boolean> {
        val items: MutableList<LocalStickerItem> = mutableListOf()

        val projection = arrayOf(
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.WIDTH,
            MediaStore.Files.FileColumns.HEIGHT,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.MIME_TYPE,
        )

        val args = listOf("image/jpeg", "image/jpg", "image/png", "image/webp", "image/gif")
        val selection =
            "(${MediaStore.Files.FileColumns.MIME_TYPE} = ? OR ${MediaStore.Files.FileColumns.MIME_TYPE} = ? OR ${MediaStore.Files.FileColumns.MIME_TYPE} = ? " +
                    "OR ${MediaStore.Files.FileColumns.MIME_TYPE} = ? OR ${MediaStore.Files.FileColumns.MIME_TYPE} = ? OR ${MediaStore.Files.FileColumns.MIME_TYPE} = ?)"

        // The files table on the external volume holds every media type, so the MIME selection is
        // what limits rows to images.
        val collection = MediaStore.Files.getContentUri("external")

        val cursor: Cursor? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val queryArgs = Bundle().apply {
                putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection)
                putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, args.toTypedArray())
                putStringArray(
                    ContentResolver.QUERY_ARG_SORT_COLUMNS,
                    arrayOf(MediaStore.Files.FileColumns.DATE_MODIFIED)
                )
                putInt(
                    ContentResolver.QUERY_ARG_SORT_DIRECTION,
                    ContentResolver.QUERY_SORT_DIRECTION_DESCENDING
                )
                // Limit and offset go through the bundle so the provider pages the rows; for
                // example, pageSize 30 and offset 60 return rows 61 to 90 by modification date.
                putInt(ContentResolver.QUERY_ARG_LIMIT, pageSize)
                putInt(ContentResolver.QUERY_ARG_OFFSET, offset)
            }
            AppContext.get().contentResolver.query(collection, projection, queryArgs, null)
        } else {
            // Before R there is no paging argument, so the limit and offset ride on the ORDER BY
            // text.
            val sortOrder =
                "${MediaStore.Files.FileColumns.DATE_MODIFIED} desc limit $pageSize offset $offset"
            AppContext.get().contentResolver.query(
                collection,
                projection,
                selection,
                args.toTypedArray(),
                sortOrder
            )
        }

        // Counts every row the cursor returns, including rows skipped or failing below, so a page
        // that filtered items out still reports more data.
        var cursorCount = 0
        cursor?.use {
            while (it.moveToNext()) {
                cursorCount++
                try {
                    // Any error while reading this row drops only that row, and the loop moves on
                    // to the next one.
                    val idColumn = it.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)
                    val displayNameColumn =
                        it.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME)
                    val dataColumn = it.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
                    val wColumn = it.getColumnIndexOrThrow(MediaStore.Files.FileColumns.WIDTH)
                    val hColumn = it.getColumnIndexOrThrow(MediaStore.Files.FileColumns.HEIGHT)
                    val sizeColumn = it.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE)
                    val mimeTypeColumn =
                        it.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE)
                    val id = it.getLong(idColumn)
                    val displayName = it.getString(displayNameColumn)
                    val uri = ContentUris.withAppendedId(collection, id)
                    val data = it.getString(dataColumn)
                    val w = it.getInt(wColumn)
                    val h = it.getInt(hColumn)
                    val size = it.getLong(sizeColumn)
                    val mimeType = it.getString(mimeTypeColumn)
                    // Rows whose file path no longer exists add no item, so a page may hold fewer
                    // than pageSize items.
                    if (!File(data).exists()) {
                        continue
                    }
                    val animated = BitmapUtils.isAnimated(data)
                    val mediaData = MediaFile(
                        uri,
                        displayName,
                        id,
                        data,
                        w,
                        h,
                        size,
                        mimeType,
                        0L
                    )
                    val item = LocalStickerItem(mediaData, animated)
                    items.add(item)
                } catch (ignore: Throwable) {
                }
            }
        }
        // More pages are assumed whenever a full page of rows came back. For example, 30 rows for
        // pageSize 30 gives true even if none remain, and the next load then returns an empty
        // page.
        return Pair(items, cursorCount >= pageSize)
    }
}
