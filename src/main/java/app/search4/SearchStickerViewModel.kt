/*
 * Runs a two-stage sticker search for a keyword: a keyword search through SearchApi first, then a
 * template-sticker HTTP request once keyword results run out, come back too few or fail. Results
 * reach observers through state as Success or Failure. The loading flag picks the stage for each
 * call. lastId and page carry paging between template requests and are reset on refresh. Template
 * results are kept only when they carry a "text" material, and any leftover keyword stickers are
 * placed ahead of them.
 */
package app.search4

import android.graphics.Bitmap
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.sticker.api.SearchApi
import config.AppBuildConfig
import callback.Callback
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.GsonBuilder
import com.calrolin.common.data.JsonModels
import com.bratelio.sticker.http.HttpApiHelper
import com.bratelio.sticker.http.Result
import com.bratelio.sticker.http.ResultCallback
import com.bratelio.sticker.moudle.maker.Material
import com.bratelio.sticker.pojo.OnlineSticker
import com.bratelio.sticker.pojo.OnlineStickerMix
import app.config.RemoteConfigManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import app.permission.model.StickerPrefs
import app.media.CollectionUtils
import app.media.StringUtils
import java.util.Locale
import java.util.WeakHashMap

class SearchStickerViewModel : ViewModel() {

    private val tag = "SearchStickerViewModel"
    val state = MutableLiveData<SearchState>()

    /**
     * Success.refresh echoes the isRefresh or needRefresh flag of the request that produced it.
     */
    sealed class SearchState {
        class Success(val stickers: List<OnlineSticker>?, val refresh: Boolean) : SearchState()
        class Failure(val message: String?) : SearchState()
    }

    /**
     * Stays true while keyword search may still have more results; once false, later non-refresh
     * calls go straight to template search.
     */
    var loading: Boolean = true

    /**
     * Id of the last template sticker received, sent as "after"; empty means no cursor yet.
     */
    var lastId = ""
    var page = 1

    val cache = WeakHashMap<Material, Pair<String, Bitmap>>()

    fun search(
        isRefresh: Boolean,
        keyword: String,
        tempStickers: List<OnlineSticker>? = null,
        searchTemplateStickers: Boolean = false,
    ) {
        Logger.d(tag, "search :isRefresh = $isRefresh, keyword = $keyword ")
        if (isRefresh) {
            // A refresh coming from the fallback keeps loading false, so later pages continue with
            // templates instead of returning to keyword search.
            if (!searchTemplateStickers) loading = true
            lastId = ""
            page = 1
        }
        // 如果已经没有更多，则直接请求模板贴纸搜索
        if (!loading || searchTemplateStickers) {
            val query = keyword.lowercase(Locale.getDefault()).trim()
            val url = "/r/s/stickerStyles/tabs/templateStickers"
            val params: MutableMap<String, Any> = HashMap()
            params["limit"] = 50
            params["anim"] = 0
            // The first template page has no cursor, so "after" is left out until one exists.
            if (!TextUtils.isEmpty(lastId)) {
                params["after"] = lastId
            }
            params["page"] = page
            // client_ver 版本代码，day 激活天数
            params["client_ver"] = RemoteConfigManager.getInstance().getVersionCode()
            params["day"] = StickerPrefs.getActiveDays()

            HttpApiHelper.getAsync(url, params, cache = false, callback = object : ResultCallback<Result> {
                override fun onSuccess(result: Result) {
                    // Page advances on every success, even when parsing yields no stickers.
                    page++
                    val stickers = try {
                        // A parse error or null result becomes an empty list, so the request still
                        // posts Success carrying only tempStickers.
                        parseStickers(result.content)
                    } catch (e: Throwable) {
                        null
                    } ?: ArrayList()

                    val lastSticker = stickers.lastOrNull()
                    val toNewLastId = lastSticker?.id
                    // If the last sticker's id is "abc", the next call sends after=abc; an empty
                    // response resets lastId to "", so "after" is dropped again.
                    lastId = toNewLastId ?: ""
                    viewModelScope.launch(Dispatchers.Main) {

                        // Stickers without a template, or whose template has no "text" material,
                        // are dropped.
                        val result = stickers.mapNotNull { sticker ->
                            val template = sticker.stickerTemplate ?: return@mapNotNull null
                            val material = template.materials?.firstOrNull {
                                TextUtils.equals(it.material, "text")
                            } ?: return@mapNotNull null
                            OnlineStickerMix(sticker, material, keyword)
                        }

                        val pre = mutableListOf<OnlineSticker>()
                        pre.addAll(result.toList())
                        tempStickers?.let {
                            // Keyword results go first: 3 leftover keyword stickers plus 10 kept
                            // templates post a list of 13 starting with the 3.
                            pre.addAll(0, it)
                        }

                        state.postValue(SearchState.Success(pre, isRefresh))
                    }

                }

                override fun onFailed(result: Result) {
                    viewModelScope.launch(Dispatchers.Main) {
                        // If template search fails, leftover keyword stickers are still posted as
                        // a success.
                        if (tempStickers != null && tempStickers.size > 0) {
                            state.postValue(SearchState.Success(tempStickers, isRefresh))
                        } else {
                            state.postValue(SearchState.Failure(result.msg))
                        }
                    }

                }
            })
        } else {
            // 用关键字搜索贴纸
            SearchApi.searchStickers(
                hashCode().toString(), isRefresh, keyword.lowercase(Locale.getDefault()).trim(),
                false, object : Callback<OnlineSticker>() {
                    override fun onSuccess(
                        needRefresh: Boolean,
                        hasMore: Boolean,
                        stickers: MutableList<OnlineSticker>?
                    ) {
                        viewModelScope.launch(Dispatchers.Main) {
                            if (stickers != null) {
                                CollectionUtils.removeNulls(stickers)
                            }
                            // The debug flag empties the results so the template fallback can be
                            // exercised.
                            if (AppBuildConfig.getDebugFlag("debug_search_count_0") == true) {
                                stickers?.clear()
                            }
                            val size = stickers?.size ?: -1
                            // Reads as (needRefresh && size < 6) || (loading && size <= 0), and a
                            // null list counts as -1. A refresh with 4 stickers falls back with
                            // those 4 prepended, and an empty later page while loading also falls
                            // back.
                            if (needRefresh && size < 6 || loading && size <= 0) {
                                loading = false
                                viewModelScope.launch(Dispatchers.IO) {
                                    // Nothing is posted here; the template callback posts these
                                    // stickers together with the templates.
                                    search(isRefresh, keyword, stickers, true)
                                }
                                return@launch
                            }
                            // When hasMore is false, the next search call goes to template search.
                            loading = hasMore

                            state.postValue(SearchState.Success(stickers, needRefresh))
                        }

                    }

                    override fun onFailed(stickers: List<OnlineSticker>?, message: String?) {
                        viewModelScope.launch(Dispatchers.Main) {
                            // 搜索失败时也需要获取模板贴纸
                            loading = false
                            viewModelScope.launch(Dispatchers.IO) {
                                // No leftovers are passed, so a template failure then posts
                                // Failure with the template request's message.
                                search(isRefresh, keyword, null, true)
                            }
                        }
                    }
                })
        }
    }

    // 解析模板贴纸
    private fun parseStickers(dataStr: String): List<OnlineSticker> {
        // The Gson instance is built on each parse with the field exclusions below.
        val gson = GsonBuilder().setExclusionStrategies(StickerExclusionStrategy()).create()
        val stickers = JsonModels.createModels(dataStr, OnlineSticker::class.java, gson)
        CollectionUtils.removeNulls(stickers)
        return stickers
    }

    private class StickerExclusionStrategy : ExclusionStrategy {
        override fun shouldSkipField(f: FieldAttributes): Boolean {
            // These three fields are ignored during parsing and keep their default values.
            return StringUtils.equalsAny(f.name, "updateTime", "author", "area")
        }

        override fun shouldSkipClass(clazz: Class<*>): Boolean {
            return false
        }
    }


}
