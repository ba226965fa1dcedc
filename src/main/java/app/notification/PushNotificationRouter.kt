/*
 * Turns incoming push data maps into social-activity messages and decides whether to announce
 * them. handlePushData checks the user's message flag, parses the map into a SearchTagItem, and
 * passes it to notifyIfDue along with the copy stored by UserMessageStore. That step allows at
 * most one announcement per id per hour. It picks one counter that rose and whose kind differs
 * from the last one announced, builds the summary text and saves the updated message. Delivery
 * then forks: a red-dot event on the event bus when the app is in the foreground, otherwise a
 * system notification through PushNotifier.
 */
package app.notification

import app.analytics.EventTracker
import events.EventBus
import events.MessageEvent
import app.grid.GridSpacing
import app.grid.SearchTagItem
import logging.Logger
import app.media.ForegroundChecker
import com.google.gson.Gson
import kotlin.random.Random

class PushNotificationRouter {
    companion object {

        @JvmStatic
        fun onPushReceived(dataMap: Map<String, String>?) {
            // Java-callable entry point; all filtering and error handling happen in
            // handlePushData.
            handlePushData(dataMap)
        }

        private fun handleMessage(messageBean: SearchTagItem) {
            // The stored copy carries the previous time, counts and announced type, which serve as
            // the baseline for every comparison below.
            val oldBean = UserMessageStore.getMessage(messageBean.getId())
            notifyIfDue(messageBean, oldBean)
        }

        //消息通知 和上次相同通知间隔一个小时
        private fun notifyIfDue(messageBean: SearchTagItem, oldBean: SearchTagItem?) {
            val items = ArrayList<GridSpacing>()
            val currentTime = System.currentTimeMillis()
            val last = (oldBean?.getTime() ?: 0L)
            // With no stored message, last is 0, so the first push for an id always passes this
            // check; otherwise a save at 10:00 blocks every push for that id until 11:00.
            if (currentTime - last < 3600000L) return

            val scData = messageBean.getData()
            val newDownload = scData.getDownloads()
            val newLike = scData.getLikes()
            val newShare = scData.getShares()

            //旧数据比较
            val oldData: SearchTagItem.Counts? = oldBean?.getData()
            // Without a stored message every old count is 0, so any positive new count counts as
            // an increase.
            val oldDownload = oldData?.getDownloads() ?: 0
            val oldLike = oldData?.getLikes() ?: 0
            val oldShare = oldData?.getShares() ?: 0

            //上一次的类型
            val lastType = oldBean?.getType() ?: 0

            //下载数据
            if (newDownload > oldDownload && !matches(lastType, 1)) {
                items.add(buildItem(1, newDownload))
            }

            //收藏数据
            if (newLike > oldLike && !matches(lastType, 2)) {
                items.add(buildItem(2, newLike))
            }

            //分享数据
            if (newShare > oldShare && !matches(lastType, 3)) {
                items.add(buildItem(3, newShare))
            }

            if (items.isEmpty()) return

            // When several kinds qualify, one is chosen at random rather than by a fixed priority.
            val item = items.random(Random.Default)
            val type = typeCode(item)
            val pushTextType = messageBean.getPushType()
            // For example, 8 likes on a push whose pushType is 1 gives "8 person liked your Pack".
            val summary = buildSummaryText(item.rows, type, pushTextType)
            // Time, text and type are written before saving so that the next push is compared
            // against this announcement.
            messageBean.setTime(currentTime)
            messageBean.setContent(summary)
            messageBean.setType(type)

            UserMessageStore.saveMessage(messageBean)

            //对应通知栏渲染
            if (ForegroundChecker.isAppInForeground()) {
                val map = mapOf("portal" to "InApp")
                EventTracker.logEventWithParams("Noti_Social_Send",map)
                EventBus.getInstance().post(MessageEvent(620000, "NOTI_RED_DOT"))
            } else {
                //针对于后台的情况弄一个系统通知
                val map = mapOf("portal" to "OutApp")
                EventTracker.logEventWithParams("Noti_Social_Send",map)
                PushNotifier.notifyMessage(messageBean)
            }
        }

        private fun matches(needValue: Int, value: Int): Boolean {
            return needValue == value
        }

        private fun buildItem(needType: Int, value: Int): GridSpacing {
            val item = GridSpacing()
            item.columns = needType
            item.rows = value
            return item
        }

        private fun typeCode(item: GridSpacing): Int {
            return when (item.columns) {
                1 -> 1
                2 -> 2
                3 -> 3
                else -> 0
            }
        }

        private fun typeLabel(type: Int): String {
            return when (type) {
                1 -> "downloaded"
                2 -> "liked"
                3 -> "shared"
                else -> ""
            }
        }

        private fun sourceLabel(source: Int): String {
            return when (source) {
                PUSH_TYPE_PACK -> PACK_UPLOADED
                PUSH_TYPE_STICKER -> STICKER_UPLOADED
                else -> ""
            }
        }

        private fun buildSummaryText(count: Int, type: Int, source: Int): String {
            return "$count person ${typeLabel(type)} your ${sourceLabel(source)}"
        }

        fun handlePushData(dataMap: Map<String, String>?) {
            if (!UserMessageStore.isMessageFlagEnabled()) {
                return
            }
            if (dataMap.isNullOrEmpty()) {
                return
            }
            try {
                val messageBean = parseMessage(dataMap)
                handleMessage(messageBean)
            } catch (e: Exception) {
                Logger.error("UserNotificationMessager", e)
            }
        }

        private fun parseMessage(dataMap: Map<String, String>?): SearchTagItem {
            val messageBean = SearchTagItem()
            messageBean.setId(dataMap?.get("id"))
            // A non-numeric pushType throws here and is caught and logged by handlePushData; a
            // missing key gives -1, which sourceLabel maps to an empty label.
            messageBean.setPushType(dataMap?.get("pushType")?.toInt() ?: -1)
            messageBean.setCover(dataMap?.get("cover"))

            val data = dataMap?.get("data");
            val bean: SearchTagItem.Counts? =
                Gson().fromJson(data, SearchTagItem.Counts::class.java)
            messageBean.setData(bean)

            return messageBean
        }

        private var PACK_UPLOADED = "Pack"
        private var STICKER_UPLOADED = "Sticker"
        private const val PUSH_TYPE_STICKER = 0
        private const val PUSH_TYPE_PACK = 1

    }
}
