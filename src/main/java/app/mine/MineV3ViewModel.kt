/*
 * Backs a profile screen with three data sources. The first is a paged list from
 * MinePackDownloadPagingSource, cached in viewModelScope. The second is a userInfo state, seeded
 * from UserManager at construction and rebuilt by fetchUserInfo: it counts local stickers,
 * refreshes the user from SyncCoordinator when logged in, and overlays local profile fields. The
 * third is the downloaded-sticker list built by getDownloadStickers from ids stored in Prefs. The
 * user field and downloadedIds carry state across calls, so later calls build on earlier results.
 */
package app.mine

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.media.StringUtils
import app.sticker.api.SyncCoordinator
import app.mine.packdownload.MinePackDownloadPagingSource
import app.session.Prefs
import com.calrolin.usercenter.User
import com.calrolin.usercenter.UserManager
import com.bratelio.sticker.pack.update.model.LocalStickerEntity
import core.AppContext
import helper.LocalStickerHelper
import logging.Logger
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow

class MineV3ViewModel : ViewModel() {
    /**
     * Last user returned by fetchUser; a later fetch that yields null keeps this value instead of
     * clearing it.
     */
    private var user: User? = null

    // 分页加载流
    val stickerPages = Pager(config = PagingConfig(pageSize = 20, prefetchDistance = 5, enablePlaceholders = false)) {
        MinePackDownloadPagingSource()
    }.flow.cachedIn(viewModelScope)

    val userInfo: MutableStateFlow<MineUserInfo>


    init {
        // Set synchronously so collectors get a value before fetchUserInfo has finished.
        userInfo = MutableStateFlow(MineUserInfo(login = UserManager.getInstance().isLoggedIn(), user = UserManager.getInstance().user))
    }

    private val loading = MutableStateFlow(false)

    // 加载状态通知
    val loadingFlow by lazy { MutableStateFlow(false) }

    // 下载列表
    val downloadedStickers by lazy { MutableStateFlow<List<LocalStickerEntity>>(mutableListOf()) }
    /**
     * Only grows: getDownloadStickers adds ids and nothing here removes them, so as a set it holds
     * each id once across repeated calls.
     */
    val downloadedIds = hashSetOf("")

    /**
     * Returns null for a null, blank or "fake_id" userId without any network call; any exception
     * from loadUser also becomes null.
     */
    private suspend fun fetchUser(): User? {
        var userId = UserManager.getInstance().userId
        if (userId == null) {
            return null
        }
        if (userId.isBlank() || userId == "fake_id") {
            userId = null
        }
        return userId?.let { uid ->
            withContext(Dispatchers.IO) {
                runCatching {
                    SyncCoordinator.loadUser(uid, false, 1010 * 100L)
                }.getOrNull()
            }
        }
    }

    /**
     * equals always returns false, so userInfo treats every emitted instance as new and emits it
     * even when all fields match the current value.
     */
    class MineUserInfo(
        val login: Boolean,
        val user: User,
        val stickerCount: Int = 0,
        val packCount: Int = 0
    ) {
        override fun equals(other: Any?): Boolean {
            return false
        }

        override fun hashCode(): Int {
            var result = if (login) 1 else 0
            result = 31 * result + user.hashCode()
            result = 31 * result + stickerCount.hashCode()
            result = 31 * result + packCount.hashCode()
            return result
        }

        override fun toString(): String {
            return "MineUserInfo(login=$login, user=$user, stickerCount=$stickerCount, packCount=$packCount)"
        }
    }

    fun fetchUserInfo() {
        viewModelScope.launch(Dispatchers.IO) {
            Logger.normal("MineV3ViewModel", "fetchUserInfo")
            val sticks = LocalStickerHelper.countVisibleLocalStickers()
            val packs = 0

            // Local user from UserManager, used both as the source of override fields and as the
            // fallback user to emit.
            var noBasicInfo = UserManager.getInstance().user
            val needLogin = UserManager.getInstance().isLoggedIn()
            if (needLogin) {
                // 登录状态下 请求网络, 取消登录后保留最近一次请求结果
                user = fetchUser() ?: user
            }
            // 数据合并
            user?.let {
                Logger.normal("MineV3ViewModel", "preOnlineUser let")
                // Name, photo and background are overridden only when the local value differs and
                // is non-empty. The website is copied whenever it differs, even if empty: remote
                // "x" with local "" ends as "".
                if (UserManager.getInstance().isUseLocalInfo) {
                    Logger.normal("MineV3ViewModel", "needUseLocalUserInfo")
                    if (!StringUtils.equals(it.name, noBasicInfo.name) && !StringUtils.isEmpty(noBasicInfo.name)) {
                        Logger.normal("MineV3ViewModel", "set local : ${noBasicInfo.name}")
                        it.setName(noBasicInfo.name)
                    }
                    if (!StringUtils.equals(it.photoUrl, noBasicInfo.photoUrl) && !StringUtils.isEmpty(noBasicInfo.photoUrl)) {
                        Logger.normal("MineV3ViewModel", "set local : ${noBasicInfo.photoUrl}")
                        it.setPhotoUrl(noBasicInfo.photoUrl)
                    }
                    if (!StringUtils.equals(
                            it.pgcBackground,
                            noBasicInfo.pgcBackground
                        ) && !StringUtils.isEmpty(noBasicInfo.pgcBackground)) {
                        Logger.normal("MineV3ViewModel", "set local : ${noBasicInfo.pgcBackground}")
                        it.setPGCBackground(noBasicInfo.pgcBackground)
                    }
                    if (!StringUtils.equals(it.website, noBasicInfo.website)) {
                        Logger.normal("MineV3ViewModel", "set local : ${noBasicInfo.website}")
                        it.setWebsite(noBasicInfo.website)
                    }
                }
            }

            // The merged remote user is emitted only while logged in; when logged out, the local
            // user is used even if an earlier fetch is still held.
            user?.let { if (needLogin) it else null }?.let { noBasicInfo=it }
            val new = MineUserInfo(login = needLogin, user = noBasicInfo, stickerCount = sticks, packCount = packs)
            userInfo.emit(new)
        }
    }

    fun getDownloadStickers() {
        viewModelScope.launch {
            val stickerList = withContext(Dispatchers.IO) {
                val localId = Prefs.getInstance().getArray("OnlineStickersDownloaded")
                val idSet = localId.toMutableList()
                downloadedIds.addAll(idSet)
                Logger.normal("MineV3ViewModel", "download: $idSet")

                // Ids are sorted ascending and then reversed at the end, so the list is emitted in
                // descending id order.
                idSet.sort()
                Logger.normal("MineV3ViewModel", " localId : $idSet")
                val array = ArrayList<LocalStickerEntity>()
                val set = HashSet<String>()
                for (packName in idSet) {
                    // 默认 文件名和内容相同
                    val pinName = packName.replace(".webp", "") + ".webp"
                    val filename = packName.replace(".webp", "")
                    val sticker = LocalStickerEntity(Uri.fromFile(File(AppContext.getContext().filesDir, pinName)), filename, false)
                    array.add(sticker)
                    set.add(packName)
                }
                // Raised only for a non-empty list and never reset to false here.
                if (array.isNotEmpty()) {
                    loadingFlow.emit(true)
                }
                array.reverse()
                array
            }
            // Emitted from the launching coroutine after the IO block returns the list.
            downloadedStickers.emit(stickerList)
        }
    }
}
