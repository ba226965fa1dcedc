package locator

import java.util.concurrent.ConcurrentHashMap

/**
 * The app's services by type: the Application registers one implementation of each at start,
 * the code looks them up by the type.
 */
object ServiceLocator {
    private val services = ConcurrentHashMap<Class<*>, Any>()

    @JvmStatic
    fun <T : Any> register(type: Class<T>, service: T) {
        services[type] = service
    }

    @JvmStatic
    fun <T> get(type: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return services[type] as T? ?: throw IllegalStateException("no ${type.name} registered")
    }

    inline fun <reified T> require(): T = get(T::class.java)
}
