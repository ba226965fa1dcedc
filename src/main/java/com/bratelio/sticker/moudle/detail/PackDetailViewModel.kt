/*
 * Holds the state of a sticker pack detail screen that shows either a local StickerPack or an
 * OnlineStickerPack, and derives the tray image, pack id, share link and related-pack list from
 * whichever is set. Callers set the pack, portal and search keyword before asking for related
 * packs, since the query reads all three. Related packs come from a callbackFlow that either
 * answers at once with local WhatsApp packs or asks OnlinePackApi for online packs, and each state
 * it sends is copied into the relatedPacks LiveData. Share links are created once, cached in
 * shareLink and pushed through shareLinkEvents.
 */
package com.bratelio.sticker.moudle.detail

import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.media.FileUtils
import app.media.StringUtils
import app.media.UriUtils
import app.media.CollectionUtils
import app.media.ToastUtils
import app.permission.model.StickerPrefs
import app.permission.model.UGCPackHelper
import app.config.RemoteConfigManager
import app.analytics.EventTracker
import app.link.DynamicLinkUtils
import app.restore.RestoreStateHelper
import app.sticker.api.OnlinePackApi
import com.bratelio.sticker.pack.PackFileUris
import com.bratelio.sticker.pojo.OnlineStickerPack
import com.bratelio.sticker.pojo.StickerPack
import callback.ListLoadCallback
import local.LocalPack
import app.sticker2.WaStickerImporter
import logging.Logger
import core.AppContext
import helper.DldHelper
import helper.WhatsAppHelper
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch

class PackDetailViewModel : ViewModel() {
    private var savedState: Any? = null
    private var stickerPack: StickerPack? = null
    private var onlinePack: OnlineStickerPack? = null

    private var ready: Boolean = false

    private var searchKeyword: String? = null
    private var portal: String? = null
    private var pendingOnlinePack: OnlineStickerPack? = null
    private var shareLink: String? = null

    private val headerState = MutableStateFlow<Any?>(null)
    private val packsState = MutableStateFlow(SaveState.StickersState(ArrayList(), false))
    private val waStatusState = MutableStateFlow(SaveState.SaveFlags(false, false, false))
    private val eventFlow = MutableSharedFlow<SaveState.StatusState>()
    private val objectEvents = MutableSharedFlow<Any>()
    private val relatedState = MutableStateFlow<PacksState>(PacksState.OnlinePacksState(ArrayList()))
    private val booleanEvents = MutableSharedFlow<Boolean>()
    private val shareLinkEvents = MutableSharedFlow<String?>()
    private val dynamicLinkEvents = MutableSharedFlow<DldHelper.DldState>()
    /**
     * Receives every state sent by internalPackRelated; it starts as an empty online list, so
     * observers get an empty result before any load.
     */
    private val relatedPacks = MutableLiveData<PacksState>(PacksState.OnlinePacksState(ArrayList()))
    private val waStatusFlow = MutableStateFlow(false)
    private val recheckEvents = MutableSharedFlow<Boolean>()

    /**
     * Loads local packs for the current search keyword, or for an empty keyword when none is set,
     * and drops every pack that UGCPackHelper marks as filtered.
     */
    private fun getFilteredRandomPacks(): List<LocalPack> {
        val packs = WaStickerImporter.loadPacks(-1, searchKeyword ?: "", 3)
        return packs.filter { !isPackFiltered(it.identifier) }
    }

    /**
     * The local pack wins here: a local pack gets a file Uri built from its identifier and tray
     * file, while an online pack's tray string is only converted to a Uri.
     */
    fun getTrayImageUri(): Uri? {
        return if (this.stickerPack != null) {
            PackFileUris.getFileUri(
                this.stickerPack!!.identifier,
                this.stickerPack!!.trayImageFile
            )
        } else if (this.onlinePack != null) {
            UriUtils.toUri(
                this.onlinePack!!.trayImageFile
            )
        } else {
            null
        }
    }

    /**
     * A null callback means the load is logged as an analytics event; a non-null callback is run
     * instead of logging. Each call starts a new collection, and the empty catch swallows errors
     * so the LiveData keeps its previous value.
     */
    fun loadPackRelatedLiveData(callback: (() -> Unit)?) {
        if (callback == null) {
            EventTracker.logEventWithParams("PackDetail_Load_Related")
        }
        callback?.invoke()
        viewModelScope.launch {
            internalPackRelated()
                .catch { }
                .collect {
                    relatedPacks.value = it
                }
        }
    }

    /**
     * The memory flag is only written for a non-null pack that reports itself valid, under the key
     * "pack_<identifier>_valid".
     */
    fun setOnlinePack(pack: OnlineStickerPack?) {
        onlinePack = pack
        if (pack != null && pack.isValid()) {
            AppContext.putMemory("pack_" + pack.identifier + "_valid", true)
        }
    }

    /**
     * Removes the validity flag for whichever online pack is set when the ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        val pack = onlinePack
        if (pack != null) {
            AppContext.removeMemory("pack_" + pack.identifier + "_valid")
        }
    }

    /**
     * The pending pack takes priority, and the return keeps the current online pack from also
     * being checked; any exception, including from file access, is swallowed.
     */
    fun showSavedSharePath() {
        try {
            // Toasts the location of an already exported share archive of the pack
            val showSaved: (String) -> Unit = { id ->
                val dir = FileUtils.rootDir + File.separator + "packs/share"
                val file = File(dir, "$id.zip")
                if (file.exists()) {
                    ToastUtils.show(AppContext.getContext(), "Saved: " + file.absolutePath)
                }
            }
            val pendingId = pendingOnlinePack?.identifier
            if (pendingId != null) {
                showSaved(pendingId)
                return
            }
            val id = onlinePack?.identifier
            if (id != null) {
                showSaved(id)
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * A cached non-blank link is returned without a network call. Otherwise the argument is
     * preferred over the current online pack, and null is returned when both are missing.
     */
    suspend fun getOrGenerateShareLink(pack: OnlineStickerPack?): String? {
        if (!shareLink.isNullOrBlank()) {
            return shareLink
        }
        val targetPack = pack ?: onlinePack ?: return null
        val dynamicLinkResult = withContext(Dispatchers.IO) {
            DynamicLinkUtils.createShareLink(
                DynamicLinkUtils.LinkType.PACK,
                targetPack.identifier,
                targetPack.shortId
            )
        }
        // Only the second element of the result pair is used as the link; it is cached and also
        // copied onto the current online pack, even when the link was made for the argument pack.
        shareLink = dynamicLinkResult.second
        onlinePack?.shareLink = shareLink
        // Emits on the main dispatcher, so subscribers get the cached link after it is stored.
        withContext(Dispatchers.Main) {
            getShareLinkEvents().emit(getShareLink())
        }
        return dynamicLinkResult.second
    }

    /**
     * Online ids are used as they are. A local id keeps its plain form only when the first status
     * value is true; otherwise, for example, local id "abc" becomes "local_abc".
     */
    fun getPackId(): String {
        return if (onlinePack != null) {
            onlinePack!!.identifier
        } else if (stickerPack != null) {
            if (UGCPackHelper.getPackStatus(getPackIdentifierOrEmpty()).first) {
                stickerPack!!.identifier
            } else {
                "local_" + stickerPack!!.identifier
            }
        } else {
            "local_unknown"
        }
    }

    /**
     * Emits zero, one or two PacksState values and then closes the channel. The editor portal gets
     * no related packs at all.
     */
    private fun internalPackRelated(): Flow<PacksState> {
        return callbackFlow {
            Logger.d(TAG, "internalPackRelated: ")
            Logger.d(TAG, "portal is ${getPortal()}")
            if (StringUtils.equals(getPortal(), "editor")) {
                Logger.d(TAG, "load related cancel  reason: portal is editor")
                channel.close()
                return@callbackFlow
            }
            var waPacks: List<LocalPack> = emptyList()
            val waRemoteCount: Long = RemoteConfigManager.getInstance().remoteConfigWaCountLimit
            // Because of short-circuiting, waPacks is only filled when local packs are enabled;
            // otherwise waCount stays 0. Local packs alone are used when there are enough of them:
            // with a remote limit of 3 and 4 filtered packs, only WaPacksState is sent and no
            // network request is made.
            if (StickerPrefs.isPackLocalEnabled() && !CollectionUtils.isEmpty(
                    getFilteredRandomPacks().also {
                        waPacks = it
                    }
                ) && waPacks.size >= waRemoteCount) {
                trySend(PacksState.WaPacksState(waPacks))
                Logger.d(TAG, "internalPackRelated: waCount = ${waPacks.size}")
                channel.close()
                return@callbackFlow
            }
            val waCount = waPacks.size.toLong()
            Logger.d(TAG, "internalPackRelated: waCount = $waCount")
            // Repeats the getPackId rule so the request carries the same id as the rest of the
            // screen.
            val identifier = if (getOnlinePack() != null) {
                getOnlinePack()!!.identifier
            } else if (getStickerPack() != null) {
                if (UGCPackHelper.getPackStatus(getPackIdentifierOrEmpty()).first) {
                    getStickerPack()!!.identifier
                } else {
                    "local_" + getStickerPack()!!.identifier
                }
            } else {
                "local_unknown"
            }
            var listLoadCallback: ListLoadCallback<OnlineStickerPack>? = object : ListLoadCallback<OnlineStickerPack> {
                override fun onFailure(cached: MutableList<OnlineStickerPack>?, msg: String?) {
                    Logger.d(TAG, "internalPackRelated: onFailed ")
                    // On failure the local packs still found are sent, so a network error with 2
                    // local packs yields one WaPacksState.
                    if (waCount > 0) {
                        trySend(PacksState.WaPacksState(waPacks))
                    }
                    channel.close()
                }

                override fun onSuccess(isSource: Boolean, hasMore: Boolean, items: List<OnlineStickerPack>) {
                    val onlinePacks: MutableList<OnlineStickerPack> = ArrayList()
                    for (sickerPack in items) {
                        if (!isPackFiltered(sickerPack.identifier)) {
                            onlinePacks.add(sickerPack)
                        }
                    }
                    // Online packs are sent before local ones, so when both exist the LiveData
                    // ends on the local list.
                    trySend(PacksState.OnlinePacksState(onlinePacks))
                    if (waCount > 0) {
                        trySend(PacksState.WaPacksState(waPacks))
                    }
                    Logger.d(TAG, "internalPackRelated: dataSucceed  remoteSize = " + CollectionUtils.size(onlinePacks))
                    channel.close()
                }

                override fun onProgress(items: List<OnlineStickerPack>) {
                }
            }
            // Passes this ViewModel's hash code as a string, the current pack id and the count of
            // local packs already found.
            OnlinePackApi.loadPackListByTypeAndTag(
                this@PackDetailViewModel.hashCode().toString(), "OnLoad", true, false, 130, "", identifier, waCount,
                false,
                listLoadCallback
            )
            // Keeps the flow open until a callback closes the channel, and drops the local
            // callback reference when the flow ends or its collector is cancelled.
            awaitClose {
                listLoadCallback = null
            }
        }
    }

    /**
     * A null identifier falls back to the current pack's id, and a null second status value counts
     * as not filtered.
     */
    private fun isPackFiltered(identifier: String?): Boolean {
        return UGCPackHelper.getPackStatus(identifier ?: getPackIdentifierOrEmpty()).second ?: false
    }

    /**
     * Prefers the local pack's id, then the online pack's, and returns an empty string when
     * neither is set.
     */
    private fun getPackIdentifierOrEmpty(): String {
        val localId = stickerPack?.identifier
        if (localId != null) {
            return localId
        }
        return onlinePack?.identifier ?: ""
    }

    fun getWaStatusFlow(): MutableStateFlow<Boolean> {
        return waStatusFlow
    }

    fun isReady(): Boolean {
        return ready
    }

    /**
     * Runs the WhatsApp check off the main thread; since the target is a StateFlow, collectors are
     * only notified when the result differs from the last value.
     */
    fun recheckWAAppStatus() {
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                WhatsAppHelper.canDownloadFromWhatsApp(true)
            }
            getWaStatusFlow().emit(result)
        }
    }

    fun onSaveInstanceState(outState: Bundle) {
        // Saves the online pack if one is set, otherwise the local pack.
        RestoreStateHelper.saveState(outState, onlinePack ?: stickerPack)
    }

    fun setPortal(portal: String?) {
        this.portal = portal
    }

    fun setSearchKeyword(keyword: String?) {
        this.searchKeyword = keyword
    }

    fun setStickerPack(pack: StickerPack?) {
        stickerPack = pack
    }

    fun restoreState(bundle: Bundle?) {
        // Keeps whatever RestoreStateHelper returns for the bundle in savedState.
        savedState = RestoreStateHelper.restoreState(bundle)
    }

    fun getShareLink(): String? {
        return shareLink
    }

    fun getOnlinePack(): OnlineStickerPack? {
        return onlinePack
    }

    fun getPortal(): String? {
        return portal
    }

    fun getRelatedPacks(): MutableLiveData<PacksState> {
        return relatedPacks
    }

    fun getShareLinkEvents(): MutableSharedFlow<String?> {
        return shareLinkEvents
    }

    fun getStickerPack(): StickerPack? {
        return stickerPack
    }

    companion object {
        private const val TAG = "PackDetailViewModel"
    }
}
