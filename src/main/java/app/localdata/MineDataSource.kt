/*
 * Merges the user's own created sticker packs and stickers from local storage with the server's
 * list for the current user, and lets UI code watch for changes to either set. Both suspend
 * functions run on the IO dispatcher and follow the same steps: read local data, then suspend on a
 * callback-based API until it loads or fails, then wrap each item, drop duplicates by id and sort
 * newest first. The Marked enum holds separate listener sets that callers notify through
 * markChange.
 */
package app.localdata

import android.text.TextUtils
import callback.ListLoadCallback
import com.calrolin.usercenter.UserManager
import com.bratelio.sticker.moudle.main.mine.v3.data.pack.MinePack
import com.bratelio.sticker.moudle.main.mine.v3.data.sticker.TalnoVan
import com.bratelio.sticker.pojo.OnlineSticker
import com.bratelio.sticker.pojo.OnlineStickerPack
import app.sticker.api.OnlinePackApi
import app.sticker.api.OnlineStickerApi
import logging.Logger
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import helper.StickerPackRepository

object MineDataSource {


    /**
     * Enum constants are singletons, so CreateSticker and CreatePack each keep their own flag and
     * their own listener set.
     */
    enum class Marked {
        CreateSticker, CreatePack;

        private var changed: Boolean = false
        /**
         * Guarded by synchronized blocks because listeners can be added or removed from any thread
         * while notification runs on the main thread.
         */
        private val listeners: MutableSet<ChangeListener> = mutableSetOf()

        /**
         * Returns at once; listeners are called later on the main dispatcher, not on the caller's
         * thread.
         */
        fun markChange() {
            changed = true
            MainScope().launch(Dispatchers.Main) {
                // The lock is held for the whole loop, so add or remove calls from other threads
                // wait until every listener has been told.
                synchronized(listeners) {
                    listeners.forEach {
                        // An exception from one listener is swallowed so the rest are still
                        // notified.
                        try {
                            it.onChanged()
                        } catch (e: Exception) {
                        }
                    }
                }
            }
        }

        fun addListener(listener: ChangeListener) {
            synchronized(listeners) {
                listeners.add(listener)
            }
        }

        fun removeListener(listener: ChangeListener) {
            synchronized(listeners) {
                listeners.remove(listener)
            }
        }
    }

    interface ChangeListener {
        fun onChanged()
    }

    /**
     * Returns the API's hasMore flag and the merged pack list; when the request fails the flag is
     * false but local packs are still returned.
     */
    suspend fun getMineCreatePacks(
        tabId: String,
        countryCode: String,
        isPreLoad: Boolean,
        hasLocalCache: Boolean
    ): Pair<Boolean, List<MinePack>> =
        withContext(Dispatchers.IO) {
            val allPack = mutableListOf<MinePack>()
            val localPacks = MineLocalRepository.getPacks()
            val downloadedPack = StickerPackRepository.getStickerPacks(true, false)
            // Local packs are matched against these identifiers, so a local pack with no
            // downloaded sticker pack is dropped.
            val pIds = downloadedPack.map { it.identifier }
            // keep only local packs that can be bound to a downloaded sticker pack
            val mineLocalPacks = localPacks.filter { pIds.contains(it.id) }.mapNotNull { localPack ->
                localPack.stickerPack = downloadedPack.firstOrNull {
                    TextUtils.equals(it.identifier, localPack.id)
                }
                if (localPack.stickerPack == null) null else localPack
            }.toMutableList()
            // For the "fake_id" user no request is made, and only local packs are returned.
            val loadRet = if (UserManager.getInstance().userId == "fake_id") {
                Pair(false, listOf<OnlineStickerPack>())
            } else {
                // Suspends the IO coroutine until one of the callback methods below resumes it.
                suspendCoroutine { ret ->
                    OnlinePackApi.loadUserPackList(
                        tabId,
                        countryCode,
                        UserManager.getInstance().userId,
                        isPreLoad,
                        hasLocalCache,
                        2,
                        false,
                        object : ListLoadCallback<OnlineStickerPack> {
                            // Partial results are ignored. Only onLoaded or onFailure resumes the
                            // suspended call.
                            override fun onPartial(list: List<OnlineStickerPack?>) {
                            }

                            override fun onFailure(list: List<OnlineStickerPack?>, msg: String) {
                                ret.resume(Pair(false, listOf<OnlineStickerPack>()))
                            }


                            override fun onLoaded(
                                isFormCache: Boolean,
                                hasMore: Boolean,
                                list: List<OnlineStickerPack>
                            ) {
                                // The isFormCache flag is not used; cached and fresh lists are
                                // treated the same.
                                ret.resume(Pair(hasMore, list))
                            }
                        })
                }
            }

            // Each online pack is paired with the local pack of the same identifier, if one
            // exists, so the merged entry carries both.
            val onlinePacks = loadRet.second.map { onlinePack ->
                MinePack(onlinePack,
                    mineLocalPacks.firstOrNull { localPack ->
                        localPack.id == onlinePack?.identifier
                    })
            }
            allPack.addAll(onlinePacks)
            // Local packs are added again as local-only entries, so a pack that is both local and
            // online appears twice before grouping.
            allPack.addAll(mineLocalPacks.map { MinePack(localPack = it) })
            // Grouping by online identifier, or local id when there is none, then preferring the
            // entry that has an online pack, leaves one entry per pack. For example, online "a"
            // plus local "a" keeps the paired online entry, and a local-only "b" survives alone.
            val localAndNetPacks = allPack.filter { it.onlinePack != null || it.localPack != null }
                .groupBy { it.onlinePack?.identifier ?: it.localPack?.id }
                .mapNotNull { entry: Map.Entry<String?, List<MinePack>> ->
                    entry.value.firstOrNull { it.onlinePack != null } ?: entry.value.firstOrNull()
                }
                .sortedWith(Comparator { o1, o2 ->
                    fun MinePack.updateTime(): Long = onlinePack?.updateTime?.time
                        ?: localPack?.updateTime ?: 0L

                    // Arguments are swapped to sort newest first: online update time in
                    // milliseconds, else the local update time, else 0, so an item at 2000 comes
                    // before one at 1500.
                    compareValues(o2.updateTime(), o1.updateTime())
                })
            return@withContext Pair(loadRet.first, localAndNetPacks)
        }

    /**
     * Same merge as getMineCreatePacks, but local stickers are used as they are, with no check
     * against downloaded packs.
     */
    suspend fun getMineCreateStickers(
        tabId: String,
        countryCode: String,
        isPreLoad: Boolean,
        hasLocalCache: Boolean
    ): Pair<Boolean, List<TalnoVan>> =
        withContext(Dispatchers.IO) {
            val allPack = mutableListOf<TalnoVan>()
            val localStickers = MineLocalRepository.getStickers()
            Logger.log("TAG"," userEraseLogic  getMineCreateStickers: "+UserManager.getInstance().userId)

            // For the "fake_id" user the network call is skipped and only local stickers are
            // returned.
            val loadRet = if (UserManager.getInstance().userId == "fake_id") {
                Pair(false, listOf<OnlineSticker>())
            } else {
                suspendCoroutine { ret ->
                    OnlineStickerApi.loadStickersByIdSimple(
                        tabId,
                        countryCode,
                        6,
                        UserManager.getInstance().userId,
                        isPreLoad,
                        hasLocalCache,
                        object : ListLoadCallback<OnlineSticker> {
                            override fun onPartial(list: List<OnlineSticker?>) {
                            }

                            override fun onLoaded(
                                isFormCache: Boolean,
                                hasMore: Boolean,
                                list: List<OnlineSticker>
                            ) {
                                ret.resume(Pair(hasMore, list))
                            }


                            override fun onFailure(
                                list: List<OnlineSticker?>,
                                msg: String
                            ) {
                                // On failure hasMore is false and the online list is empty, so the
                                // result is built from local stickers only.
                                ret.resume(Pair(false, listOf<OnlineSticker>()))
                            }
                        }
                    )
                }
            }
            // Online stickers are matched to local ones by id, so a sticker stored in both places
            // becomes one entry with both parts.
            val onlineStickers = loadRet.second.map { onlineSticker ->
                TalnoVan(onlineSticker,
                    localStickers.firstOrNull { it.id == onlineSticker?.id }
                )
            }
            allPack.addAll(onlineStickers)
            allPack.addAll(localStickers.map { TalnoVan(localSticker = it) })
            // Deduplicates by sticker id, keeping the entry with an online sticker when both kinds
            // exist, then orders by update time as for packs.
            val localAndNetStickers = allPack.filter { it.onlineSticker != null || it.localSticker != null }
                .groupBy { it.onlineSticker?.id ?: it.localSticker?.id }
                .mapNotNull { entry ->
                    entry.value.firstOrNull { it.onlineSticker != null } ?: entry.value.firstOrNull()
                }
                .sortedWith(Comparator { o1, o2 ->
                    fun TalnoVan.updateTime(): Long = onlineSticker?.updateTime?.time
                        ?: localSticker?.updateTime ?: 0L

                    compareValues(o2.updateTime(), o1.updateTime())
                })
            return@withContext Pair(loadRet.first, localAndNetStickers)
        }
}
