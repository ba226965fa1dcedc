/*
 * Reports the JVM default locale's language code and the default time zone ID, read fresh on every
 * call.
 */
package app.locale

import java.util.Locale
import java.util.TimeZone

/**
 * 系统 Locale 数据源
 */
class SystemLocaleSource : LocaleInfoSource {
    override fun getLanguage(): String = Locale.getDefault().language
    override fun getTimeZoneId(): String = TimeZone.getDefault().id
}
