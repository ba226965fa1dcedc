/*
 * Loads the sticker list for the current user's own page and publishes it through onlineStickers.
 * fetchMineStickersData picks the path by login state. Signed-out users get their list from
 * sticker files stored on the device, with each file's info fetched one by one on the IO
 * dispatcher. Signed-in users get it from a callback-based loader that is wrapped in a one-shot
 * flow. Both paths swallow every exception, so a failed load leaves the previous list in place.
 */
package app.sticker.mine

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.media.AppConfig
import core.AppContext
import app.sticker.api.OnlineStickerApi
import callback.Callback
import callback.ListLoadCallback
import com.calrolin.usercenter.User
import com.calrolin.usercenter.UserManager
import com.bratelio.sticker.pojo.OnlineSticker
import helper.LocalStickerHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class ValleVoPageViewModel : ViewModel() {

    private val currentUser = MutableStateFlow<User?>(null)

    private val selectedImages = MutableStateFlow<List<Uri>>(mutableListOf())

    val onlineStickers = MutableStateFlow<List<OnlineSticker>?>(mutableListOf())
    private val stickerEvents = MutableSharedFlow<List<Any>>()

    private val loggedIn = MutableStateFlow(UserManager.getInstance().isLoggedIn)
    private val loading = MutableStateFlow(false)

    private val currentPage = MutableStateFlow(0)
    private val stickerIds = MutableStateFlow<List<String>>(mutableListOf())

    /**
     * Builds the list only from sticker ids saved on this device. Ids without a matching file
     * under filesDir are dropped. User stickers come first, followed by those in
     * AppConfig.DEFAULT_STICKERS, and each group keeps the order in which ids were returned.
     */
    private fun fetchMineOnlineStickerWithoutLogin() {
        viewModelScope.launch {
            try {
                val ids = withContext(Dispatchers.IO) {
                    val ids = arrayListOf<String>()
                    val files = mutableListOf<File>()
                    val defaultFiles = mutableListOf<File>()
                    val localStickerIds = LocalStickerHelper.getLocalStickerIds()
                    localStickerIds.toList().forEach {
                        val targetFile = File(AppContext.getContext().filesDir, it)
                        if (!targetFile.exists()) {
                            // Skips just this id and continues with the next one.
                            return@forEach
                        }
                        if (it in AppConfig.DEFAULT_STICKERS) {
                            defaultFiles.add(targetFile)
                        } else {
                            files.add(targetFile)
                        }
                    }
                    // Default stickers are listed after the user's own ones
                    files.addAll(defaultFiles)
                    // The list holds file names, and these are the ids themselves, because each
                    // File was built from filesDir plus the id.
                    ids.addAll(files.map { it.name })
                    ids
                }
                val stickers = mutableListOf<OnlineSticker>()
                // Fetches run one after another, each on IO, so the total time grows with the
                // number of ids.
                ids.forEach {
                    val onlineSticker = withContext(Dispatchers.IO) {
                        // The API takes the id without its extension, so "abc.webp" becomes "abc".
                        val uniqueId = it.replace(".webp", "")
                        OnlineStickerApi.fetchStickerInfo(uniqueId, 8000)
                    }
                    // A null result throws here, the catch skips the emit, and none of this batch
                    // is published.
                    stickers.add(onlineSticker!!)
                }
                onlineStickers.emit(stickers)
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * Turns the callback loader into a flow that yields at most one list and then closes. It sends
     * the data only when onLoaded gets non-null data, and onFailure closes the flow without
     * sending anything.
     */
    private fun fetchSticker(refresh: Boolean, forceRefresh: Boolean): Flow<MutableList<OnlineSticker>?> =
        callbackFlow {
            var callback: ListLoadCallback<OnlineSticker>? =
                object : Callback<OnlineSticker>() {
                    override fun onLoaded(transit: Boolean, first: Boolean, data: MutableList<OnlineSticker>?) {
                        // trySend does not suspend, so it can run from a plain callback, and
                        // closing right after it ends the flow once the value is sent.
                        if (data != null) trySend(data)
                        channel.close()
                    }

                    override fun onFailure(data: List<OnlineSticker>?, message: String?) {
                        channel.close()
                    }
                }
            OnlineStickerApi.loadStickersByIdSimple(
                this@ValleVoPageViewModel.hashCode().toString(), "OnLoad", 5, UserManager.getInstance().userId,
                refresh, forceRefresh, callback
            )
            // Drop the callback reference once the flow is closed
            awaitClose {
                callback = null
            }
        }

    /**
     * Entry point for loading the page. It re-reads the login state on each call instead of
     * relying on a cached value.
     */
    fun fetchMineStickersData() {
        viewModelScope.launch {
            try {
                val loggedIn = UserManager.getInstance().isLoggedIn
                if (!loggedIn) {
                    fetchMineOnlineStickerWithoutLogin()
                    return@launch
                }
                // If the flow closes without a value (null data or onFailure), first() throws and
                // the catch below leaves the list unchanged.
                val stickers = fetchSticker(true, true).first()
                onlineStickers.emit(stickers)
            } catch (e: Throwable) {
            }
        }
    }
}
