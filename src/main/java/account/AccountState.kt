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

    val isVip: Boolean
        get() = isPremium

    val isTrial: Boolean
        get() = AppConfig.flag("trial", false)

    val isAutoRefreshEnabled: Boolean
        get() = AppConfig.flag("auto_refresh", true)

    val isEnabled: Boolean
        get() = AppConfig.flag("account_enabled", true)

    val isExpired: Boolean
        get() = AppConfig.flag("account_expired", false)

    val isFree: Boolean
        get() = !isPremium && AppConfig.flag("free", true)

    val isRestricted: Boolean
        get() = AppConfig.flag("restricted", false)

    val isDiyEnabled: Boolean
        get() = AppConfig.isDiyEnabled()

    val isAnimMode: Boolean
        get() = AppConfig.flag("anim_mode", false)

    val isShowMode: Boolean
        get() = AppConfig.flag("show_mode", false)

    val isFeedMode: Boolean
        get() = AppConfig.flag("feed_mode", false)

    val isMixEnabled: Boolean
        get() = AppConfig.flag("mix", true)

    val isAnimDayOneEnabled: Boolean
        get() = AppConfig.flag("anim_day_one", true)

    val isEmotionDayOneEnabled: Boolean
        get() = AppConfig.flag("emotion_day_one", true)

    val isEmotionDayOneForced: Boolean
        get() = AppConfig.flag("emotion_day_one_forced", false)
}
