/*
 * Builds the list of share, save, download and block entries for a screen from a comma-separated
 * queue code read from remote config. Only the MAKER_RESULT_SEND scene reads a queue, chosen by
 * classification. Every other scene gets an empty queue and so an empty list. Codes in
 * functionBanList are removed, each remaining code maps to one target, and targets that are
 * UserHub instances are kept only when isFollowed is true.
 */
package sharelist

import app.config.RemoteConfigManager
import user.hub.ShareItem
import user.hub.UserHub
import share.target.MoreShare
import shareaction.BlockTarget
import shareaction.DownloadTarget
import shareaction.SaveTarget
import share2.DiscordShareTarget
import share2.FacebookShareTarget
import share2.InstagramShareTarget
import share2.KakaoShareTarget
import share2.LineShareTarget
import share2.MessengerShareTarget
import share2.SmsShareTarget
import share2.TelegramShareTarget
import share2.TwitterActivityShareTarget
import share2.WhatsAppShareTarget

/**
 * 创建分享目标列表的工厂
 */
object ShareTargetFactory {

    /**
     * 根据分类和场景创建分享目标列表
     * Only the block, save and download callbacks are used here.
     */
    @JvmStatic
    fun createTargets(
        classification: String,
        type: ShareTargets.Scene,
        functionBanList: Set<String>,
        onFirstAction: (() -> Unit)?,
        onSecondAction: (() -> Unit)?,
        onThirdAction: (() -> Unit)?,
        onBlock: (() -> Unit)?,
        onFifthAction: (() -> Unit)?,
        onSixthAction: (() -> Unit)?,
        onSeventhAction: (() -> Unit)?,
        onSave: (() -> Unit)?,
        onNinthAction: (() -> Unit)?,
        onDownload: (() -> Unit)?,
    ): List<ShareItem> {
        val targets = mutableListOf<ShareItem>()
        val queue = if (type == ShareTargets.Scene.MAKER_RESULT_SEND) {
            RemoteConfigManager.getInstance().getMakerResultSendQueue(classification)
        } else {
            ""
        }
        // Empty pieces from leading, trailing or doubled commas are dropped. subtract returns a
        // set, so a repeated code yields one target, in order of first appearance, and banned
        // codes disappear. For example, "WA,,STP,WA" with ban {STP} gives [WA].
        val split = queue.split(",")
            .filter { it.isNotEmpty() }
            .subtract(functionBanList)
        for (item in split) {
            // Codes that match no branch are skipped without error.
            when (item) {
                "DOWNLOAD" -> {
                    targets.add(DownloadTarget().apply { setCallback(onDownload) })
                }

                "FB" -> {
                    targets.add(FacebookShareTarget())
                }

                "FM" -> {
                    targets.add(MessengerShareTarget())
                }

                "WA" -> {
                    targets.add(WhatsAppShareTarget())
                }

                "DSC" -> {
                    targets.add(DiscordShareTarget())
                }

                "INS" -> {
                    targets.add(InstagramShareTarget())
                }

                "MSG" -> {
                    targets.add(SmsShareTarget())
                }

                "STP" -> {
                    targets.add(SaveTarget().apply { setCallback(onSave) })
                }

                "TLG" -> {
                    targets.add(TelegramShareTarget())
                }

                "TWT" -> {
                    targets.add(TwitterActivityShareTarget())
                }

                "LINE" -> {
                    targets.add(LineShareTarget())
                }

                "MORE" -> {
                    targets.add(MoreShare())
                }

                "BLOCK" -> {
                    targets.add(BlockTarget().apply { setCallback(onBlock) })
                }

                "KAKAO" -> {
                    targets.add(KakaoShareTarget())
                }
            }
        }
        // Entries that are not UserHub always pass. UserHub entries pass only when isFollowed is
        // true, so the output keeps queue order minus these removals.
        return targets.filter { it !is UserHub || it.isFollowed }.toList()

    }
}
