package app.locale

/** Where the user's language and time zone are read from. */
interface LocaleInfoSource {
    fun getLanguage(): String
    fun getTimeZoneId(): String
}
