/*
 * Loads the device's image albums from MediaStore as a single Paging page. It groups images by
 * bucket, keeps buckets holding between 3 and 30 images, and maps each remaining row to a
 * MediaAlbum. Android 11 and above use the Bundle-argument query, while older releases pass the
 * grouping clauses through the selection string. Any failure during loading is logged and returned
 * as an error result instead of being thrown.
 */
package app.pack.ui

import android.content.ContentResolver
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore

import androidx.paging.PagingSource
import androidx.paging.PagingState

import logging.Logger

import core.AppContext

import java.util.ArrayList

class AlbumPagingSource : PagingSource<Int, MediaAlbum>() {


    /**
     * params is not read; each call runs the full query and returns every matching album at once.
     */
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, MediaAlbum> {
        val albums = ArrayList<MediaAlbum>()
        return try {
            // 2. 查询所有图片的相册信息（桶信息）
            // 桶id和桶名字
            val cursor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // With the limits below, a bucket of 2 or 31 images is dropped, while one of 3 or
                // 30 images is kept.
                val queryArgs = Bundle().apply {
                    // 设置分组
                    putString(
                        ContentResolver.QUERY_ARG_SQL_GROUP_BY,
                        MediaStore.Images.ImageColumns.BUCKET_ID
                    )
                    // 设置分组，然后过滤分组的size
                    putString(
                        ContentResolver.QUERY_ARG_SQL_HAVING,
                        "COUNT(*) >= ${minCategorySize} AND COUNT(*) <= ${maxCategorySize}"
                    )
                    // 根据时间（这里是时间的秒数）排序
                    putStringArray(
                        ContentResolver.QUERY_ARG_SORT_COLUMNS, arrayOf(
                            MediaStore.Images.ImageColumns.DATE_MODIFIED
                        )
                    )
                    // 倒序
                    putInt(
                        ContentResolver.QUERY_ARG_SORT_DIRECTION,
                        ContentResolver.QUERY_SORT_DIRECTION_DESCENDING
                    )
                }
                AppContext.getContext().contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(
                        MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.ImageColumns.BUCKET_ID
                    ),
                    queryArgs,
                    null
                )
            } else {
                // This selection relies on being wrapped in parentheses by the query: the leading
                // 1) closes the WHERE condition, and the parenthesis opened after HAVING is closed
                // by the wrapper's own closing parenthesis.
                AppContext.getContext().contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(
                        MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.ImageColumns.BUCKET_ID
                    ),
                    "1) group by ${MediaStore.Images.ImageColumns.BUCKET_ID} " +
                            // count having需要加到这里边。
                            "HAVING (COUNT(*) >= ${minCategorySize} AND COUNT(*) <= ${maxCategorySize}",
                    null,
                    // sort by 需要加到这里边。
                    "${MediaStore.Images.ImageColumns.DATE_MODIFIED} desc"
                )
            }
            // A null cursor skips the loop and yields an empty page; use closes the cursor even if
            // reading throws.
            cursor?.use {
                while (it.moveToNext()) {
                    // A row with a missing column or a null id or name throws inside runCatching
                    // and is skipped instead of failing the whole load.
                    runCatching {
                        // 4. 获取相册名字
                        val displayName =
                            it.getString(it.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME))
                        // 5. 获取相册id
                        val bucketId =
                            it.getString(it.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_ID))

                        albums.add(
                            MediaAlbum(
                                id = bucketId!!,
                                name = displayName!!
                            )
                        )
                    }
                }
            }

            // Both keys are null, so Paging treats this as the only page and never asks for more.
            return LoadResult.Page(
                data = albums,
                prevKey = null,
                nextKey = null
            )
        } catch (e: Throwable) {
            Logger.e("AlbumPagingSource", "load error", e)
            LoadResult.Error(e)
        }
    }

    override val jumpingSupported: Boolean
        get() = true

    /**
     * Returning null makes a refresh start from the initial key, which load ignores anyway.
     */
    override fun getRefreshKey(state: PagingState<Int, MediaAlbum>): Int? {
        return null
    }

    /**
     * Inclusive bounds on how many images a bucket must hold to be listed.
     */
    companion object {
        private const val minCategorySize = 3
        private const val maxCategorySize = 30
    }
}
