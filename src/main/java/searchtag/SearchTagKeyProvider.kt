/*
 * Gives a list key for a tag entity, taken from its hashCode.
 */
package searchtag

import com.bratelio.sticker.moudle.search.tag.tab.model.SearchTagTabEntity

internal object SearchTagKeyProvider : (SearchTagTabEntity) -> Any {
    override fun invoke(it: SearchTagTabEntity) =
        it.hashCode()
}
