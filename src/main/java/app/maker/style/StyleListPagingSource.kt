package app.maker.style

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.media.StringUtils
import com.bratelio.sticker.moudle.maker.data.MakerStyleEntity
import kotlinx.coroutines.flow.first
import logging.Logger

class StyleListPagingSource(
    private val styleListRepository: StyleRepository, private val keyword: String?,
    private val onResult: ((String) -> Unit)?
) : PagingSource<String, MakerStyleEntity>() {

    override suspend fun load(params: LoadParams<String>): LoadResult<String, MakerStyleEntity> {
        return try {
            // The initial load has a null key, which is treated as "NoStyle".
            val key = params.key ?: "NoStyle"
            Logger.log("StyleListSource", "style list load key = $key")
            val cached = styleListRepository.styles.isNotEmpty()
            // 首次加载（key 为 NoStyle）：默认样式 + 缓存样式，无缓存时下一页为 LoadNormalData
            if (StringUtils.isEqual(key, "NoStyle") || StringUtils.isEqual(key, REFRESH_KEY)) {
                LoadResult.Page(
                    data = styleListRepository.defaultStyles() + styleListRepository.styles,
                    prevKey = null, nextKey = if (cached) null else "LoadNormalData"
                )
            } else {
                // cached styles are returned as the only page
                if (cached) {
                    LoadResult.Page(data = styleListRepository.styles, prevKey = null, nextKey = null)
                } else {
                    // Only the first value emitted by the flow is used.
                    val list = styleListRepository.loadMakerStyleList(keyword).first()
                    if (list.isNotEmpty()) {
                        LoadResult.Page(data = list, prevKey = null, nextKey = null)
                    } else {
                        // An empty result still returns a page, with no next key, so paging
                        // stops here.
                        LoadResult.Page(data = emptyList(), prevKey = null, nextKey = null)
                    }
                }
            }
        } catch (e: Throwable) {
            Logger.error("StyleListRepository", "error ", e)
            return LoadResult.Error(e)
        }
    }

    /**
     * "force_refresh" is handled like "NoStyle", so a refresh returns the default styles
     * together with the cached styles.
     */
    override fun getRefreshKey(state: PagingState<String, MakerStyleEntity>): String {
        return REFRESH_KEY
    }

    override val jumpingSupported: Boolean
        get() = true

    companion object {
        private const val REFRESH_KEY = "force_refresh"
    }
}
