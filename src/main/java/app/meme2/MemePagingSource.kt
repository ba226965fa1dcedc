/*
 * Pages meme templates for Paging 3, turning each fetched sticker into a MemeItem that carries a
 * text material. load fetches one page, drops duplicates, shuffles, and pairs some items with the
 * next one through MemeViewModel's pageIndex and currentItem. That shared state persists across
 * loads and is reset only when page 1 loads. Refresh always restarts from page 1 because
 * getRefreshKey returns null.
 */
package app.meme2

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.GsonBuilder
import com.calrolin.common.data.JsonModels
import com.bratelio.sticker.http.HttpApiHelper
import com.bratelio.sticker.http.Result
import com.bratelio.sticker.moudle.maker.Material
import com.bratelio.sticker.moudle.maker.StickerTemplate
import com.bratelio.sticker.pojo.OnlineSticker
import config.AppBuildConfig
import logging.Logger
import app.permission.model.StickerPrefs
import app.config.RemoteConfigManager
import app.media.CollectionUtils
import app.media.StringUtils

@Suppress("EXPERIMENTAL_API_USAGE")
class MemePagingSource(private val memeViewModel: MemeViewModel): PagingSource<MemeKey, MemeItem>() {

    /**
     * Skips stickers without a material named text, unless a non-empty debug template supplies
     * one; new items start with empty text and no bitmap or partner.
     */
    private fun parseStickers(s: String): List<MemeItem> {
        val stickers = JsonModels.createModels(s, OnlineSticker::class.java, GsonBuilder()
            .setExclusionStrategies(FieldExclusionStrategy())
            .create())

        return stickers.mapNotNull { sticker ->
            var material: Material? = sticker.stickerTemplate?.materials?.firstOrNull { it.material == "text" }
            // a non-empty debug template replaces the sticker's own text material
            if (!StringUtils.isEmpty(AppBuildConfig.getString("debug_meme_tmpl"))) {
                JsonModels.createModel(AppBuildConfig.getString("debug_meme_tmpl"), StickerTemplate::class.java)
                    .materials?.firstOrNull()?.let { material = it }
            }
            material?.let { MemeItem(sticker, "", it, null, null) }
        }.apply {
            CollectionUtils.removeNulls(this)
        }
    }

    /**
     * 获取模板列表
     */
    private suspend fun loadStickers(page: Int): List<MemeItem>? {
        val params = mutableMapOf<String, Any>()
        params["limit"] = 21
        params["client_ver"] = RemoteConfigManager.getInstance().versionCode
        params["day"] = StickerPrefs.getActiveDays()
        params["page"] = page
        val result: Result = HttpApiHelper.getSuspend("/r/s/stickerStyles/tabs/templateStickers", params, cache = false)
        return if (result.isSuccess) parseStickers(result.content) else null
    }

    companion object {
        const val PAGE_SIZE = 8
    }

    override fun getRefreshKey(state: PagingState<MemeKey, MemeItem>): MemeKey? = null

    override suspend fun load(params: LoadParams<MemeKey>): LoadResult<MemeKey, MemeItem> {
        try {
            val page = params.key?.page ?: 1

            if (page == 1) {
                // reset page index
                memeViewModel.pageIndex = 0
                memeViewModel.currentItem = null
            }

            // A null list means the request failed, so Paging receives an error for this page and
            // can retry it.
            val items = loadStickers(page) ?: return LoadResult.Error(RuntimeException("Net"))

            if (items.isEmpty()) {
                return LoadResult.Page(items, null, null)
            }

            val stickers = ArrayList<MemeItem>()
            // distinct uses MemeItem.equals; fresh items differ only by sticker and material, so
            // entries repeating both collapse into one.
            for (item in items.distinct().shuffled()) {
                if (memeViewModel.currentItem != null) {
                    memeViewModel.currentItem!!.another = item
                    memeViewModel.currentItem = null
                } else {
                    // Items at running positions 4 and 11 of each block of 16 (4, 11, 20, 27, …)
                    // become hosts. The next item drawn is attached as the host's another and not
                    // emitted, so it does not advance pageIndex. A host that is the last item of a
                    // page takes its partner from the next page.
                    if (memeViewModel.pageIndex % 16 == 4 || memeViewModel.pageIndex % 16 == 11) {
                        memeViewModel.currentItem = item
                    }
                    stickers.add(item)
                    memeViewModel.pageIndex++
                }
            }

            // Starts at the running position of this page's first emitted item, used only for
            // logging.
            var index = memeViewModel.pageIndex - stickers.size
            for (s in stickers) {
                Logger.log("MEMESource", "build -> $index -> $s")
                ++index
            }

            // The next key is always page + 1; the list ends only when a page comes back empty.
            return LoadResult.Page(stickers, null, MemeKey(page + 1))
        } catch (e: Throwable) {
            return LoadResult.Error(e)
        }
    }

    override val keyReuseSupported: Boolean
        get() = true

    class FieldExclusionStrategy : ExclusionStrategy {
        override fun shouldSkipField(f: FieldAttributes): Boolean {
            // Fields with these names are skipped in every class Gson maps from the response,
            // nested ones included.
            return StringUtils.equalsAny(f.name, "updateTime", "author", "area")
        }

        override fun shouldSkipClass(clazz: Class<*>?): Boolean {
            return false
        }

    }
}
