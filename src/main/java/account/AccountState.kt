package account

import app.media.AppConfig
import com.calrolin.usercenter.UserManager

/**
 * What the current account may use and which mode the app runs in. Sign-in and the pro state come
 * from the user session; the rest are AppConfig settings.
 */
class AccountState {
    val isLoggedIn: Boolean
        get() = UserManager.getInstance().isLoggedIn()

    val isPremium: Boolean
        get() = UserManager.getInstance().isProUser()

    fun isVip(): Boolean = isPremium

    fun isEnabled(): Boolean = AppConfig.flag("account_enabled", true)

    fun isExpired(): Boolean = AppConfig.flag("account_expired", false)

    fun isFree(): Boolean = !isPremium && AppConfig.flag("free", true)

    fun isRestricted(): Boolean = AppConfig.flag("restricted", false)

    fun isDiyEnabled(): Boolean = AppConfig.isDiyEnabled()

    fun isAnimMode(): Boolean = AppConfig.flag("anim_mode", false)

    fun isShowMode(): Boolean = AppConfig.flag("show_mode", false)

    fun isFeedMode(): Boolean = AppConfig.flag("feed_mode", false)

    fun isMixEnabled(): Boolean = AppConfig.flag("mix", true)

    fun isAnimDayOneEnabled(): Boolean = AppConfig.flag("anim_day_one", true)

    fun isEmotionDayOneEnabled(): Boolean = AppConfig.flag("emotion_day_one", true)

    fun isEmotionDayOneForced(): Boolean = AppConfig.flag("emotion_day_one_forced", false)
}
