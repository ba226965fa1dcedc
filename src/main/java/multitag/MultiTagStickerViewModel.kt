/*
 * Builds paged sticker streams for several tag queries and drops any sticker whose id is in a
 * shared hidden-id set. The set is built from reported sticker ids, the stored
 * "OnlineStickersDownloaded" array and reported user ids, and is kept in a StateFlow.
 * refreshBlocked rebuilds it and reportSticker adds to it. Each getter makes a Pager with pages of
 * 18 and caches it in viewModelScope, then filters the cached pages again whenever the set
 * changes, so hiding a sticker needs no reload from the source.
 */
package multitag

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.filter
import com.bratelio.sticker.pojo.OnlineSticker
import helper.LocalStickerHelper
import helper.UserFollowHelper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import logging.Logger
import app.session.Prefs
import app.tag.AiTagSearchPagingSource
import app.tag.MultiAiTagPagingSource
import app.tag.MyTagStickerPagingSource
import app.tag.TabsStickersPagingSource
import app.tag.TagsRepository
import app.tag.TagsTabPagingSource

class MultiTagStickerViewModel : ViewModel() {
    // 屏蔽状态流
    private val blockedState = MutableStateFlow(true)

    /**
     * The same list object is handed to every TagsTabPagingSource the pager creates, so later
     * additions are visible to sources built afterwards.
     */
    private val preStickers = arrayListOf<OnlineSticker>()
    /**
     * Each update emits a new set rather than mutating the held one, so StateFlow sees a changed
     * value.
     */
    private val hiddenIds: MutableStateFlow<HashSet<String>>

    // 初始化数据，拼接所有隐藏 id 集合
    init {
        val allHiddenIds = hashSetOf<String>()
        allHiddenIds.addAll(LocalStickerHelper.getReportedStickerIds())
        allHiddenIds.addAll(Prefs.instance.getArray("OnlineStickersDownloaded"))
        allHiddenIds.addAll(UserFollowHelper.getReportedUserIds())
        hiddenIds = MutableStateFlow(allHiddenIds)
    }


    /**
     * cachedIn lets the same PagingData be filtered again; combine re-emits the latest page data,
     * filtered, whenever either the pages or the hidden set changes.
     */
    fun getAiTagSearchPagingData(tag: String): Flow<PagingData<OnlineSticker>> {
        // 缓存源数据（含分页加载）
        val cachedData = Pager(
            config = PagingConfig(pageSize = 18),
            pagingSourceFactory = {
                AiTagSearchPagingSource(tag, this@MultiTagStickerViewModel, TagsRepository)
            }
        ).flow.cachedIn(viewModelScope)

        // 合并加载的数据和隐藏 id，过滤掉被隐藏的贴纸
        return cachedData.combine(hiddenIds) { pagingData, hiddenIds ->
            pagingData.filter { !hiddenIds.contains(it.id) }
        }
    }

    fun getMultiTagPagingData(tags: ArrayList<String>): Flow<PagingData<OnlineSticker>> {
        // 缓存源数据（含分页加载）
        val cachedData = Pager(
            config = PagingConfig(pageSize = 18),
            pagingSourceFactory = {
                MultiAiTagPagingSource(tags, this@MultiTagStickerViewModel, TagsRepository)
            }
        ).flow.cachedIn(viewModelScope)

        // 合并加载的数据和隐藏 id，过滤掉被隐藏的贴纸
        return cachedData.combine(hiddenIds) { pagingData, hiddenIds ->
            pagingData.filter { !hiddenIds.contains(it.id) }
        }
    }

    fun getMyTagStickerPagingData(): Flow<PagingData<OnlineSticker>> {
        val cachedData = Pager(
            config = PagingConfig(pageSize = 18),
            pagingSourceFactory = {
                MyTagStickerPagingSource(
                    this@MultiTagStickerViewModel,
                    TagsRepository
                )
            }
        ).flow.cachedIn(viewModelScope)

        // 合并加载的数据和隐藏 id，过滤掉被隐藏的贴纸
        return cachedData.combine(hiddenIds) { pagingData, hiddenIds ->
            pagingData.filter { !hiddenIds.contains(it.id) }

        }
    }

    fun getTabsStickerPagingData(tag: String): Flow<PagingData<OnlineSticker>> {
        val cachedData = Pager(
            config = PagingConfig(pageSize = 18),
            pagingSourceFactory = { TabsStickersPagingSource(tag, this@MultiTagStickerViewModel, TagsRepository) }
        ).flow.cachedIn(viewModelScope)
        return cachedData.combine(hiddenIds) { pagingData, hiddenIds ->
            pagingData.filter { !hiddenIds.contains(it.id) }
        }
    }

    fun getTagsTabPagingData(tag: String): Flow<PagingData<OnlineSticker>> {
        val cachedData =
            Pager(
                config = PagingConfig(pageSize = 18),
                pagingSourceFactory = {
                    TagsTabPagingSource(
                        tag,
                        this@MultiTagStickerViewModel,
                        TagsRepository,
                        preStickers
                    )
                }).flow.cachedIn(viewModelScope)
        // transformLatest cancels the inner collect when new page data arrives; because a
        // StateFlow collect never ends, every later set change re-filters the current pages.
        return cachedData.transformLatest { pagingData: PagingData<OnlineSticker> ->
            hiddenIds.collect { hiddenIds ->
                emit(filterRemovedItems(pagingData, hiddenIds))
            }
        }
    }


    /**
     * Only appends and never clears, so calling twice with the same list stores duplicates.
     */
    fun setPreStickers(lists: List<OnlineSticker>) {
        this@MultiTagStickerViewModel.preStickers.addAll(lists)
        Logger.log("MultiTagStickerViewMode", "setPreStickers: $preStickers")
    }

    private fun filterRemovedItems(
        pagingData: PagingData<OnlineSticker>,
        hiddenIds: HashSet<String>
    ): PagingData<OnlineSticker> {
        return pagingData.filter { !hiddenIds.contains(it.id) }
    }

    /**
     * 获取屏蔽状态流
     */
    fun getBlockedState(): MutableStateFlow<Boolean> {
        // Starts as true and nothing in this class writes it; holders of this reference may change
        // it.
        return blockedState
    }

    /**
     * 重新计算隐藏 id 集合并更新状态流
     */
    fun refreshBlocked() {
        viewModelScope.launch {
            // Rebuilds from the three sources alone, so ids added only by reportSticker are
            // dropped unless a source now contains them.
            val allHiddenIds = hashSetOf<String>()
            allHiddenIds.addAll(LocalStickerHelper.getReportedStickerIds())
            allHiddenIds.addAll(Prefs.instance.getArray("OnlineStickersDownloaded"))
            allHiddenIds.addAll(UserFollowHelper.getReportedUserIds())
            hiddenIds.emit(allHiddenIds)
        }
    }

    fun reportSticker(sticker: OnlineSticker) {
        viewModelScope.launch {
            // 复制集合，否则 StateFlow 视为同一值而不通知收集者
            val updatedIds = HashSet(hiddenIds.value)
            // If the id is already present, the copy equals the old set and StateFlow does not
            // notify collectors.
            updatedIds.add(sticker.id)
            hiddenIds.emit(updatedIds)
        }
    }
}
