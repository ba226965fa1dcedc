package featurecore

/**
 * The features the Application registers, looked up by name.
 */
object FeatureManager {
    private val features = LinkedHashMap<String, Feature>()

    @JvmStatic
    fun register(vararg items: Feature) {
        synchronized(features) {
            items.forEach { features[it.name] = it }
        }
    }

    @JvmStatic
    fun isEnabled(name: String): Boolean = synchronized(features) { features[name]?.isEnabled() ?: false }
}
