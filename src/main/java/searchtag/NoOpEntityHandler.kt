/*
 * Click handler for a tag entity that ignores it; SearchTagTabItem uses it as the default click
 * action.
 */
package searchtag

import com.bratelio.sticker.moudle.search.tag.tab.model.SearchTagTabEntity

internal object NoOpEntityHandler : (SearchTagTabEntity) -> Unit {
    override fun invoke(entity: SearchTagTabEntity) {
        onEntityClick(entity)
    }

    private fun onEntityClick(it: SearchTagTabEntity) = Unit
}
