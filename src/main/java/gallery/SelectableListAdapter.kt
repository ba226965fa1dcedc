/*
 * Base paging source whose loads let Paging jump to distant positions.
 */
package gallery

import androidx.paging.PagingSource

abstract class SelectableListAdapter<T : Any, C : Any>: PagingSource<T,C>() {
    override val jumpingSupported: Boolean
        get() = true
}
