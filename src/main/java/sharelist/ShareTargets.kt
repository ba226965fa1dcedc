/*
 * Turns comma-separated share queue codes from remote config into ordered lists of UserHub share
 * targets for several screens. Scene selects which config key is read. getSendTargets and
 * getShareTargets go through buildTargetsForScene, which maps codes to share.target classes where
 * they exist, adds MORE only for some scenes, and keeps only followed targets. queueTargets
 * instead uses the name set through setQueueName and buildTargetsFromNames, which builds share2
 * targets and applies no isFollowed filter.
 */
package sharelist

import app.config.RemoteConfigManager
import user.hub.UserHub
import share.target.DiscordShare
import share.target.FacebookShare
import share.target.KakaoShare
import share.target.LineShare
import share.target.MessengerShare
import share.target.MoreShare
import share.target.SmsShare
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

class ShareTargets {

    companion object {}

    enum class Scene {
        SD_SEND,
        SP_SEND,
        SD_SHARE,
        PD_SHARE,
        MAKER_RESULT_SEND, //制作结果页
        UCROP_SEND, //剪裁页
    }

    /**
     * Read by queueTargets. A null value, or any value other than "sd_send_queue", selects
     * spdSendQueueV2.
     */
    private var queueName: String? = null

    fun setQueueName(name: String?) {
        queueName = name
    }

    /**
     * Recomputed on every read, so a new queue name or changed config takes effect on the next
     * access.
     */
    val queueTargets: List<UserHub>
        get() {
            val queueStr: String
            if (queueName == "sd_send_queue") {
                queueStr = RemoteConfigManager.getInstance().sdSendQueue
            } else {
                queueStr = RemoteConfigManager.getInstance().spdSendQueueV2
            }
            return buildTargetsFromNames(queueStr.split(",").filter { it.isNotEmpty() })
        }

    /**
     * A null list gives an empty result, and unhandled codes are skipped. Nothing removes
     * duplicates here, so a repeated code yields a repeated target.
     */
    private fun buildTargetsFromNames(names: List<String>?): List<UserHub> {
        val targets: MutableList<UserHub> = mutableListOf()
        names?.forEach { name ->
            when (name) {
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

                "TLG" -> {
                    targets.add(TelegramShareTarget())
                }

                "TWT" -> {
                    targets.add(TwitterActivityShareTarget())
                }

                "LINE" -> {
                    targets.add(LineShareTarget())
                }

                "KAKAO" -> targets.add(KakaoShareTarget())
                "MORE" -> targets.add(MoreShare())
            }
        }
        return targets
    }

    //加上最后一个分享更多的图标
    private fun buildTargetsForScene(names: List<String>?, scene: Scene): List<UserHub> {
        val targets = mutableListOf<UserHub>()
        names?.forEach { name ->
            when (name) {
                "FB" -> {
                    targets.add(FacebookShare())
                }

                "FM" -> {
                    targets.add(MessengerShare())
                }

                "WA" -> {
                    targets.add(WhatsAppShareTarget())
                }

                "DSC" -> {
                    targets.add(DiscordShare())
                }

                "INS" -> {
                    targets.add(InstagramShareTarget())
                }

                "MSG" -> {
                    targets.add(SmsShare())
                }

                "TLG" -> {
                    targets.add(TelegramShareTarget())
                }

                "TWT" -> {
                    targets.add(TwitterActivityShareTarget())
                }

                "LINE" -> {
                    targets.add(LineShare())
                }

                "MORE" -> {
                    if (scene == Scene.PD_SHARE || scene == Scene.SD_SHARE || scene == Scene.UCROP_SEND) {
                        targets.add(MoreShare())
                    }
                }

                "KAKAO" -> targets.add(KakaoShare())
            }
        }
        return targets.filter { it.isFollowed }.toList()
    }

    /**
     * Only SD_SEND, SP_SEND and UCROP_SEND have a queue. Other scenes use an empty string, which
     * splits to [""] and filters to nothing, so the result is empty. Of these three scenes, only
     * UCROP_SEND can include MORE.
     */
    fun getSendTargets(type: Scene): List<UserHub> {
        val queueStr: String
        queueStr = when (type) {
            Scene.SD_SEND -> RemoteConfigManager.getInstance().sdSendQueue
            Scene.SP_SEND -> RemoteConfigManager.getInstance().spdSendQueue
            Scene.UCROP_SEND -> RemoteConfigManager.getInstance().ucropSendQueue
            else -> ""
        }
        val list = queueStr.split(",").filter { it.isNotEmpty() }
        return buildTargetsForScene(list, type)
    }

    /**
     * Only SD_SHARE and PD_SHARE read a list, and both allow MORE. Any other scene returns an
     * empty list.
     */
    fun getShareTargets(type: Scene): List<UserHub> {
        val queueStr: String
        queueStr = when (type) {
            Scene.SD_SHARE -> RemoteConfigManager.getInstance().rightShareList
            Scene.PD_SHARE -> RemoteConfigManager.getInstance().pdRightShareList
            else -> ""
        }
        val list = queueStr.split(",").filter { it.isNotEmpty() }
        return buildTargetsForScene(list, type)
    }
}
