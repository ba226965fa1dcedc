package app.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Puts a fragment page into a container of an activity's fragment manager.
 */
class PageNavigator private constructor(private val manager: FragmentManager?) {

    /** A fragment class to show in a container view, with its arguments. */
    class Page(val containerId: Int, val classLoader: ClassLoader, val clazz: Class<*>, val args: Bundle?) {
        fun instantiate(manager: FragmentManager): Fragment =
            manager.fragmentFactory.instantiate(classLoader, clazz.name).also { it.arguments = args }
    }

    class Builder(private val containerId: Int, private val classLoader: ClassLoader, private val clazz: Class<*>) {
        private var args: Bundle? = null

        fun withArgs(args: Bundle?): Builder = apply { this.args = args }

        fun build(): Page = Page(containerId, classLoader, clazz, args)
    }

    /** The manager can take a page: it exists and has not saved its state. */
    fun canAdd(containerId: Int): Boolean = manager != null && !manager.isStateSaved && !manager.isDestroyed

    /** Like canAdd, and no page is in the container yet. */
    fun hasContainer(containerId: Int): Boolean =
        canAdd(containerId) && manager!!.findFragmentById(containerId) == null

    fun add(page: Page) {
        val m = manager ?: return
        m.beginTransaction().add(page.containerId, page.instantiate(m)).commitAllowingStateLoss()
    }

    fun replace(page: Page) {
        val m = manager ?: return
        m.beginTransaction().replace(page.containerId, page.instantiate(m)).commitAllowingStateLoss()
    }

    companion object {
        /** The companion itself, for callers that write builder.create(...). */
        val builder: Companion get() = this

        @JvmStatic
        fun of(manager: FragmentManager?): PageNavigator = PageNavigator(manager)

        @JvmStatic
        fun create(containerId: Int, classLoader: ClassLoader, clazz: Class<*>): Builder =
            Builder(containerId, classLoader, clazz)
    }
}
