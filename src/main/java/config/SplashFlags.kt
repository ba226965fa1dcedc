package config

/**
 * Switches of the splash ad. suppressReport drops the ad-close analytics event; it is off unless
 * something sets it.
 */
object SplashFlags {
    @JvmField
    var suppressReport = false
}
