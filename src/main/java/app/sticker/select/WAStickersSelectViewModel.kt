/*
 * Loads WhatsApp sticker files for a selection screen and publishes them through two flows:
 * `stickers` holds the list and `uiState` holds the page state. On API levels above Q, `getData`
 * reads Storage Access Framework URIs in one pass, drops reported stickers and filters by
 * animation and size. On older devices it pages through `StickerFileManager` instead, appending
 * each page to the list. `checkPermission` decides whether content can show at all, and `fetch`
 * starts a load. Both run in `viewModelScope` and share the `isLoading` and `hasSelectable` flags.
 */
package app.sticker.select

import android.content.ContentResolver
import android.content.Context
import android.content.res.AssetFileDescriptor
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.ParcelFileDescriptor
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.media.BitmapUtils
import app.media.SafHelper
import app.permission.model.StickerPrefs
import app.sticker2.StickerFileManager
import uimodel.PageState
import app.mine2.WAStickerEntity
import helper.LocalStickerHelper
import logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import core.AppContext
import kotlin.math.min

class WAStickersSelectViewModel : ViewModel() {
    /**
     * Paging cursor returned by `loadStickerPageFiltered` on the legacy path; null asks for the
     * first page, and a refresh resets it to null.
     */
    private var nextPage: String? = null
    /**
     * Set by `checkPermission`; reused as `showContent` when the scoped load throws, so a failure
     * keeps the earlier visibility.
     */
    private var hasSelectable: Boolean = false
    /**
     * Set only by the scoped path; `checkPermission` copies it into `loading`, so a permission
     * check during a load keeps the spinner.
     */
    private var isLoading: Boolean = false
    /**
     * True from API 30 upward, because the comparison is strictly greater than Q (29).
     */
    private val isScopedStorage: Boolean by lazy { Build.VERSION.SDK_INT > Build.VERSION_CODES.Q }

    val stickers = MutableStateFlow<List<WAStickerEntity>>(arrayListOf())
    val uiState = MutableStateFlow(
        PageState(
            showContent = false,
            loading = false,
            error = false,
        )
    )

    /**
     * On legacy storage, visibility follows the local-sticker preference. On scoped storage, any
     * non-null, non-empty result from `filterWaUris` enables content.
     */
    fun checkPermission() {
        viewModelScope.launch {
            if (!isScopedStorage) {
                uiState.emit(
                    PageState(
                        showContent = StickerPrefs.isStickerLocalEnabled(),
                        loading = isLoading,
                        error = false,
                    )
                )
                hasSelectable = StickerPrefs.isStickerLocalEnabled()
                return@launch
            }
            val uris = withContext(Dispatchers.IO) {
                SafHelper.filterWaUris()
            }
            hasSelectable = !uris.isNullOrEmpty()
            uiState.emit(
                PageState(
                    showContent = hasSelectable,
                    loading = isLoading,
                    error = false,
                )
            )
        }
    }

    /**
     * `size` turns on the animation check and the 900-item cap in the scoped path. With `ootb`
     * set, only stickers whose `isAnim` equals `isOotb` are kept.
     */
    fun fetch(
        isWhatsappBusiness: Boolean = false,
        refresh: Boolean = false,
        size: Boolean = false,
        ootb: Boolean = false,
        isOotb: Boolean = false
    ) {
        viewModelScope.launch {
            getData(isWhatsappBusiness, refresh, size, ootb, isOotb)
        }

    }

    private suspend fun getData(
        isWhatsappBusiness: Boolean,
        isRefresh: Boolean,
        size: Boolean,
        ootb: Boolean,
        isOotb: Boolean
    ) {
        if (isScopedStorage) {
            try {
                // Checks for available URIs before any loading state is shown. When none exist,
                // the page is hidden and `stickers` is left untouched.
                withContext(Dispatchers.IO) {
                    SafHelper.filterWaUris()
                }.also { if (it.isNullOrEmpty()) {
                    uiState.emit(
                        PageState(
                            showContent = false,
                            loading = false,
                            error = false,
                        )
                    )
                    return@getData
                } }
                uiState.emit(
                    PageState(
                        showContent = true,
                        loading = true,
                        error = false,
                    )
                )
                isLoading = true
                // Reported stickers are matched by comparing each URI's string form with the
                // stored ids.
                val uris = withContext(Dispatchers.IO) {
                    val waUris = SafHelper.getWaUris(isWhatsappBusiness)
                    val ids = LocalStickerHelper.getReportedStickerIds()
                    waUris.filter {
                        !ids.contains(it.toString())
                    }
                }
                withContext(Dispatchers.IO) {
                    Logger.debug("filter:begin ", "getData: $uris")
                    // Only the first 900 URIs are examined: with 1200 URIs, `min(900, 1200)` keeps
                    // indexes 0 to 899. The animated flag is cached per URI string. The cache is a
                    // plain HashMap in the companion, so access to it is synchronized.
                    val stickerItems = if (size) {
                        uris.subList(0, min(900, uris.size)).map {
                            var hd =
                                synchronized(sizeCheckCache) {
                                    sizeCheckCache.getOrPut(it.toString()) {
                                        BitmapUtils.isAnimatedSticker(it)
                                    }
                                }
                            WAStickerEntity(isScopedStorage, it, isAnim = hd)
                        }.filter {
                            // Animated stickers pass; static ones only under 100 KB
                            val oldSize = try {
                                // The size is in whole kilobytes by truncating Long division:
                                // 102399 bytes gives 99 and passes, while 102400 gives 100 and
                                // fails. A failed lookup returns -1, and -1 / 1024 is 0, so that
                                // file passes too.
                                it.isAnim || (it.uri != null && it.uri!!.getFileSize() / 1024 < 100)
                            } catch (_: Exception) {
                                true
                            }
                            if (ootb) {
                                it.isAnim == isOotb && oldSize
                            } else
                                oldSize
                        }
                    } else {
                        // Every entity here has `isAnim` false, so each one goes through the size
                        // check. There is no local try, so an exception reaches the outer catch
                        // and produces the error state.
                        uris.map { WAStickerEntity(isScopedStorage, it, isAnim = false) }.filter {
                            it.isAnim || (it.uri != null && it.uri!!.getFileSize() / 1024 < 100)
                        }
                    }
                    // `error` marks an empty result after filtering, which is distinct from a
                    // thrown failure.
                    uiState.emit(
                        PageState(
                            showContent = true,
                            loading = false,
                            error = stickerItems.isEmpty(),
                        )
                    )
                    isLoading = false
                    Logger.debug("filter:end ", "getData: $stickerItems")
                    stickers.emit(stickerItems)
                }
            } catch (e: Throwable) {
                isLoading = false
                uiState.emit(
                    PageState(
                        showContent = hasSelectable,
                        loading = false,
                        error = true,
                    )
                )
                return
            }
            return
        }
        // Legacy path: each call loads the next page after `nextPage`.
        withContext(Dispatchers.IO) {
            if (isRefresh) {
                nextPage = null
                uiState.emit(
                    PageState(
                        showContent = true,
                        loading = true,
                        error = false,
                    )
                )
            }
            // Requests `PAGE_SIZE * 2 + 2` items, which is 18 with `PAGE_SIZE` at 8.
            val pair = StickerFileManager.loadStickerPageFiltered(
                nextPage,
                PAGE_SIZE * 2 + 2
            )
            nextPage = pair.first
            pair.second.map {
                WAStickerEntity(isScopedStorage, waSticker = it, isAnim = it.isAnim)
            }.filter {
                if (ootb)
                    it.isAnim == isOotb
                else true
            }.filter {
                // Animated stickers skip the size limit. Static ones need a `waSticker` whose
                // `size` is under 100 KB, computed by the same truncating division as the scoped
                // path.
                if (it.isAnim) true
                else it.waSticker != null && it.waSticker!!.size / 1024 < 100
            }.also {
                // New page is appended after the stickers already loaded
                val current = if (isRefresh) emptyList<WAStickerEntity>() else stickers.value
                uiState.emit(
                    PageState(
                        showContent = true,
                        loading = false,
                        error = (current + it).isEmpty(),
                    )
                )
                // Each page is appended to the list already emitted; a refresh starts a new list.
                stickers.emit(current + it)
            }
        }
    }

    /**
     * Chooses a size source by URI scheme. A content URI reads the provider's `_size` column first
     * and falls back to the file descriptor's `statSize` when that gives a negative value. A file
     * URI uses `statSize`, an android.resource URI uses the asset descriptor length, and any other
     * scheme yields -1. Every helper swallows exceptions and returns -1.
     */
    fun Uri.getFileSize(context: Context = AppContext.getContext()): Long {
        fun size(): Long {
            var fileSize: Long = -1
            val dataColumn = "_size"
            var cursor: Cursor? = null
            try {
                cursor = context.contentResolver
                    .query(this, arrayOf(dataColumn), null, null, null)
                    ?: throw Exception("Content provider returned null or crashed")

                val columnIndex = cursor.getColumnIndex(dataColumn)

                // A missing column or an empty cursor leaves -1, which sends a content URI to the
                // descriptor fallback. A stored size of 0 is accepted as is.
                if (columnIndex != -1 && cursor.count > 0) {
                    cursor.moveToFirst()
                    fileSize = cursor.getLong(columnIndex)
                }
            } catch (_: Exception) {
            } finally {
                // The cursor is closed in `finally`, so it is released whether or not the query
                // throws.
                cursor?.close()
            }
            return fileSize
        }

        fun fileDescriptorSize(): Long {
            var fileSize: Long = -1
            var fd: ParcelFileDescriptor? = null
            try {
                fd = context.contentResolver
                    .openFileDescriptor(this, "r")
                    ?: throw Exception("Content provider recently crashed")
                fileSize = fd.statSize
            } catch (_: java.lang.Exception) {
            } finally {
                fd?.close()
            }
            return fileSize
        }

        fun assetFileDescriptorSize(): Long {
            var fileSize: Long = -1
            var fd: AssetFileDescriptor? = null
            try {
                fd = context.contentResolver
                    .openAssetFileDescriptor(this, "r")
                    ?: throw Exception("Content provider recently crashed")
                fileSize = fd.length
            } catch (_: java.lang.Exception) {
            } finally {
                fd?.close()
            }
            return fileSize
        }

        return when (scheme) {
            ContentResolver.SCHEME_CONTENT -> {
                var s = size()
                if (s >= 0) s else fileDescriptorSize()
            }

            ContentResolver.SCHEME_FILE -> fileDescriptorSize()
            ContentResolver.SCHEME_ANDROID_RESOURCE -> assetFileDescriptorSize()
            else -> -1
        }
    }

    companion object {
        const val PAGE_SIZE = 8
        /**
         * Shared by every instance of this ViewModel in the process and keyed by URI string.
         * Nothing here removes entries, so each URI's animation check runs at most once.
         */
        private val sizeCheckCache = HashMap<String, Boolean>()
    }
}
