/*
 * Loads local sticker entries and publishes them, with a permission and loading state, through two
 * StateFlows. On devices above Q, getData checks the SAF URIs, drops reported IDs and emits the
 * whole list at once, optionally probing the animation flag. On older devices it reads pages of 18
 * from StickerFileManager, following pageCursor, and appends each page to the current list.
 * checkPermission and fetch each launch a coroutine in viewModelScope, and the loading and
 * hasFailed flags they set are read back into later UiState emissions.
 */
package app.mine2

import android.net.Uri
import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.media.BitmapUtils
import app.media.SafHelper
import app.permission.model.StickerPrefs
import app.sticker2.StickerFileManager
import helper.LocalStickerHelper
import logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.math.min

private const val TAG = "WAStickersViewModel"

class WAStickersViewModel : ViewModel() {

    /**
     * Holds the last emitted list; the paging branch reads its value to append the next page,
     * while the SAF branch replaces it outright.
     */
    val stickers = MutableStateFlow<List<WAStickerEntity>>(mutableListOf())
    val uiState = MutableStateFlow(UiState(isPermissionGranted = false, isLoading = false, isEmpty = false))

    /**
     * Written by checkPermission with whether access was found, then reported as
     * isPermissionGranted when a SAF load throws.
     */
    private var hasFailed: Boolean = false
    /**
     * Set only in the SAF branch while entities are built; checkPermission copies it into
     * isLoading, so a check during a load keeps the loading state shown.
     */
    private var loading: Boolean = false

    /**
     * Evaluated once per instance; true from API 30 upward, since Q is 29.
     */
    private val scopedStorage = lazy {
        Build.VERSION.SDK_INT > Build.VERSION_CODES.Q
    }

    /**
     * Opaque cursor returned by the previous page load; null makes the next page start from the
     * beginning.
     */
    private var pageCursor: String? = null

    /**
     * Emits the permission or loading state first, then the final state before the list, so
     * observers see isLoading drop just as the new items arrive.
     */
    private suspend fun getData(useSAF: Boolean, firstTime: Boolean, preload: Boolean) {
        if (isScopedStorage()) {
            try {
                withContext(Dispatchers.IO) {
                    SafHelper.filterWaUris()
                }.let {
                    // With no accessible WA URIs it reports no permission and returns before any
                    // loading state or list is emitted.
                    if (it.isNullOrEmpty()) {
                        Logger.debug(TAG, "getData permi not  : emit")
                        uiState.emit(UiState(isPermissionGranted = false, isLoading = false, isEmpty = false))
                        return
                    }
                }
                Logger.debug(TAG, "getData: begin load data")
                Logger.debug(TAG, "getData begin loading : emit")
                uiState.emit(
                    UiState(
                        isPermissionGranted = true,
                        isLoading = true,
                        isEmpty = false,
                    )
                )

                loading = true
                Logger.debug(TAG, "getData: listChildUris begin")
                val listUri = withContext(Dispatchers.IO) {
                    Logger.debug(TAG, "getData: begin SAF ")
                    val waUris = SafHelper.getWaUris(useSAF)
                    Logger.debug(TAG, "getData: end SAF ")
                    // Reported IDs are matched against the full URI string, so only entries stored
                    // in that exact form are removed.
                    val reported=LocalStickerHelper.getReportedStickerIds()
                    waUris.filter {
                        !reported.contains(it.toString())
                    }
                }

                Logger.debug(TAG, "getData: listChildUris end")

                Logger.debug(TAG, "getData: begin waEntity")

                withContext(Dispatchers.IO) {
                    val items = mutableListOf<WAStickerEntity>()
                    if (preload) {
                        // Only the first 900 URIs get their animation flag checked up front; results are cached per URI.
                       val sublist= listUri.subList(0, min(900, listUri.size))
                        // A cached flag is reused; otherwise the URI is probed and the result
                        // stored, each map access locked on the shared cache.
                        sublist.forEach {
                            items.add(
                                WAStickerEntity(
                                    isAboveQ = isScopedStorage(),
                                    uri = it,
                                    isAnim = synchronized(uriCheckCache) { uriCheckCache[it.toString()] }?: BitmapUtils.isAnimUri(it).also { res->
                                        synchronized(uriCheckCache) { uriCheckCache[it.toString()] = res }
                                    }
                                )
                            )
                        }
                        // URIs past the first 900 are not probed. With 1000 URIs, 900 are checked
                        // and 100 get false; with 50, all are checked and this range is empty.
                        listUri.subList(sublist.size, listUri.size).forEach {
                            items.add(
                                WAStickerEntity(
                                    isAboveQ = isScopedStorage(),
                                    uri = it,
                                    isAnim = false
                                )
                            )
                        }
                    } else {
                        listUri.forEach {
                            items.add(
                                WAStickerEntity(
                                    isAboveQ = isScopedStorage(),
                                    uri = it,
                                    isAnim =false
                                )
                            )
                        }
                    }
                    Logger.debug(TAG, "getData end loading : emit")
                    uiState.emit(
                        UiState(
                            isPermissionGranted = true,
                            isLoading = false,
                            isEmpty = items.isNullOrEmpty()

                        )
                    )
                    loading = false
                    stickers.emit(
                        items
                    )
                }

                Logger.debug(TAG, "getData: end waEntity")

            } catch (e: Throwable) {
                Logger.error(TAG, "fetchDatas: ${e.stackTraceToString()}")
                Logger.debug(TAG, "getData catch : emit")
                loading = false
                // Any failure in the SAF branch clears loading and shows an empty state, with
                // permission taken from the last checkPermission result.
                uiState.emit(
                    UiState(
                        isPermissionGranted = hasFailed,
                        isLoading = false,
                        isEmpty = true
                    )
                )
                return
            }
        } else {
            withContext(Dispatchers.IO) {
                // Only a first load resets paging and shows the loading state; later pages append
                // without emitting a loading state.
                if (firstTime) {
                    pageCursor = null
                    uiState.emit(
                        UiState(
                            isPermissionGranted = true,
                            isLoading = true,
                            isEmpty = false,
                        )
                    )
                }
                // first is the cursor for the following page and second the filtered stickers of
                // this page, at most 18.
                val data=StickerFileManager.loadStickerPageFiltered(pageCursor,18)
                 pageCursor=data.first

                 val items = data.second.map {
                        WAStickerEntity(
                            isAboveQ = isScopedStorage(),
                            waSticker = it,
                            isAnim = it.isAnim()
                        )
                    }
                    // A first call returning 18 items yields 18 entries; a following call with
                    // firstTime false adds its page, giving 36.
                    val listC = (if (firstTime) emptyList<WAStickerEntity>() else stickers.value) + items
                    uiState.emit(
                        UiState(
                            isPermissionGranted = true,
                            isLoading = false,
                            isEmpty = listC.isEmpty()
                        )
                    )
                    stickers.emit(
                        listC
                    )

            }
        }
    }

    /**
     * Below scoped storage, access follows the local-sticker preference; otherwise it is granted
     * when filterWaUris returns a non-empty list. Either way hasFailed keeps the result.
     */
    fun checkPermission() {
        viewModelScope.launch {
            if (!isScopedStorage()) {
                Logger.debug(TAG, "checkPermission: emit")
                uiState.emit(
                    UiState(
                        isPermissionGranted = StickerPrefs.isStickerLocalEnabled(),
                        isLoading = loading,
                        isEmpty = false
                    )
                )
                hasFailed = StickerPrefs.isStickerLocalEnabled()
            } else {
                val listData = withContext(Dispatchers.IO) { SafHelper.filterWaUris() }
                val has = !listData.isNullOrEmpty()
                hasFailed = has
                Logger.debug(TAG, "checkPermission: emit")
                uiState.emit(
                    UiState(
                        isPermissionGranted = has,
                        isLoading = loading,
                        isEmpty = false
                    )
                )
            }
        }
    }

    private fun isScopedStorage(): Boolean {
        return scopedStorage.value
    }

    /**
     * With all defaults on an older device, this loads the next page after pageCursor and appends
     * it; pass firstTime to restart the list.
     */
    fun fetch( useSAF: Boolean = false, firstTime: Boolean = false,preload:Boolean=false) {
        viewModelScope.launch {
            getData(useSAF, firstTime,preload)
        }
    }

    companion object {
        /**
         * Lives in the companion object, so cached animation flags are shared by every instance
         * for the life of the process.
         */
        private val uriCheckCache = HashMap<String, Boolean>()
    }
}
