package featurecore

/**
 * A switchable part of the app. Its state comes from the provider the Application gives it, else
 * from its default.
 */
abstract class Feature(val name: String, private val defaultEnabled: Boolean) {
    private var enabledProvider: (() -> Boolean)? = null

    fun setEnabledProvider(provider: () -> Boolean) {
        enabledProvider = provider
    }

    open fun isEnabled(): Boolean = enabledProvider?.invoke() ?: defaultEnabled
}
