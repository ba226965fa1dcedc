package gallery

import e5.w0_2

abstract class SelectableListAdapter<T,C>: w0_2<T,C>() {
    /**
     * Fixed to true for every subclass that does not override it.
     */
    override fun b(): Boolean {
        return true
    }
}
