/*
 * Fetches sticker maker styles from a paged HTTP endpoint and keeps a process-wide cache for
 * random material picks. preloadStyleList fills sharedStyleCache on an IO coroutine by taking the
 * first list from loadMakerStyleList. The companion accessors read that cache under its lock. The
 * instance keeps its own styles list and page counter, which each request updates.
 */
package app.maker.style

import app.config.RemoteConfigManager
import app.media.CollectionUtils
import app.permission.model.StickerPrefs
import com.google.gson.GsonBuilder
import com.bratelio.sticker.http.HttpApiHelper
import com.bratelio.sticker.http.Result
import com.bratelio.sticker.http.ResultCallback
import com.bratelio.sticker.moudle.maker.Material
import com.bratelio.sticker.moudle.maker.TextStyle
import com.bratelio.sticker.moudle.maker.data.MakerStyleEntity
import com.bratelio.sticker.moudle.maker.data.MakerStyleTypeAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import typetoken.TypeToken

class StyleRepository {
    companion object {
        private val instance = StyleRepository()
        /**
         * Every read and write of this list, including shuffles, locks on the list itself.
         */
        private val sharedStyleCache = ArrayList<MakerStyleEntity>()

        @JvmStatic
        fun getInstance(): StyleRepository = instance

        /** Starts loading the styles when none are cached yet and returns those cached now. */
        @JvmStatic
        fun getSharedStyleCache(): List<MakerStyleEntity> {
            preloadStyleList()
            synchronized(sharedStyleCache) {
                return sharedStyleCache.toList()
            }
        }

        @JvmStatic
        fun getMaterials() : List<Material> {
            synchronized(sharedStyleCache) {
                // The shuffle reorders the shared cache in place, so later readers see the new
                // order. The returned contents are not cloned, unlike in getRandomMaterial.
                sharedStyleCache.shuffle()
                return sharedStyleCache.map { entity ->
                    entity.content
                }
            }
        }


        fun getRandomMaterial() : Material {
            synchronized(sharedStyleCache) {
                sharedStyleCache.shuffle()
                // While the cache is empty this falls back to Material.createDefault().
                return sharedStyleCache.randomOrNull()?.content?.clone() ?: Material.createDefault()
            }
        }

        @JvmStatic
        fun preloadStyleList() {
            synchronized(sharedStyleCache) {
                // Returns early once anything is cached; while the cache is empty, each call
                // starts another load.
                if (sharedStyleCache.isNotEmpty()) return
            }
            GlobalScope.launch (Dispatchers.IO){
                // afterId is non-null here, so page is not reset to 1, and the request sends
                // "after" and the singleton's current page.
                val ret = instance.loadMakerStyleList("").firstOrNull()
                // A null result (the flow closed without a value) or an empty list leaves the
                // existing cache untouched.
                if (!ret.isNullOrEmpty()) {
                    synchronized(sharedStyleCache) {
                        sharedStyleCache.clear()
                        sharedStyleCache.addAll(ret)
                    }
                }
            }
        }
    }

    /**
     * The last parsed response, replaced on each success and emptied when parsing fails.
     */
    val styles = mutableListOf<MakerStyleEntity>()
    /**
     * Next page to request: reset to 1 by a null afterId and advanced on every successful
     * response.
     */
    var page = 1

    /** The text style of a random cached style, the built-in one while none are cached. */
    val textStyle: TextStyle?
        get() = getRandomMaterial().textStyle

    private class StyleListTypeToken: TypeToken<List<MakerStyleEntity>>()

    /**
     * Emits at most one list per collection, then completes. A failure or a thrown request
     * completes it without emitting.
     */
    fun loadMakerStyleList(afterId: String?) : Flow<List<MakerStyleEntity>> {
        return callbackFlow {
            val root = mutableMapOf<String, Any>()
            root["limit"] = 50
            root["anim"] = 0

            if (afterId != null) {
                root["after"] = afterId
            }
            if (afterId == null) {
                page = 1
            }
            root["page"] = page

            root["client_ver"] = RemoteConfigManager.instance.versionCode
            root["day"] = StickerPrefs.getActiveDays()
            try {
                HttpApiHelper.getAsync("/r/s/stickerStyles/tabs/templates", root, null,
                    callback = object : ResultCallback<Result> {

                    override fun onSuccess(result: Result) {
                        // page advances even when parsing fails. The runCatching below turns
                        // malformed content into an empty list.
                        page++
                        val ret = runCatching { result.content.parseStyles() }.getOrNull() ?: mutableListOf()
                        synchronized(styles) {
                            styles.clear()
                            styles.addAll(ret)
                        }
                        // Closing after the send completes the flow, so a collector using
                        // firstOrNull gets this list.
                        trySend(ret)
                        channel.close()
                    }

                    override fun onFailure(result: Result) {
                        channel.close()
                    }
                })
            } catch (ignored: Throwable) {
                channel.close()
            }
            // Keeps the flow open until the request callback closes the channel
            awaitClose {
            }
        }
    }

    /**
     * A malformed string throws here. The parsed list goes through CollectionUtils.removeNulls
     * before it is returned.
     */
    private fun String.parseStyles() : List<MakerStyleEntity> {
        return GsonBuilder()
            .registerTypeAdapter(MakerStyleEntity::class.java, MakerStyleTypeAdapter())
            .create()
            .fromJson<List<MakerStyleEntity>>(this, StyleListTypeToken().type).apply {
            CollectionUtils.removeNulls(this)
        }
    }

    fun defaultStyles() : List<MakerStyleEntity> {
        // Parses an embedded single-entry list with the id no_style, whose content field is itself
        // JSON text. No request is made.
        return """[{"id":"no_style","content":"{\"material\":\"text\",\"text\":\"\",\"region\":{\"scale\":1,\"cx\":256,\"cy\":256,\"rotation\":0},\"textStyle\":{\"fontSize\":52,\"fontFamily\":\"Anton\",\"align\":\"center\",\"textColor\":{\"mode\":\"solid\",\"colors\":[\"#ffffff\"]},\"stroke\":\"#000000\",\"strokeWidth\":1,\"textShadow\":{\"dx\":0,\"dy\":0,\"color\":\"#00000000\",\"radius\":0}}}","thumb":"https://img.cdn.example/stickerStyles/ff7a19c484f2081cb8af61480d77cee5.webp"}]""".parseStyles()
    }
}
