/*
 * Handles a click on a tag item. It first logs a click event and then opens TagStickerNewActivity
 * with the source label "SearchTag", the entity's tag passed twice, the tags tab type and the
 * entity's sticker list.
 */
package searchtag

import android.content.Context

import app.tag.TagTabType

import com.bratelio.sticker.moudle.search.tag.tab.model.SearchTagTabEntity
import com.bratelio.sticker.moudle.tag.ui.sticker.TagStickerNewActivity

import app.analytics.EventTracker

internal class TagClickHandler(private val context: Context): (SearchTagTabEntity) -> Unit {
    override fun invoke(entity: SearchTagTabEntity) {
        onTagClick(entity)
    }

    private fun onTagClick(it: SearchTagTabEntity) {
        EventTracker.logEvent("Search_Tag_Item_Click")
        TagStickerNewActivity.start(
            context,
            "SearchTag",
            it.tag,
            it.tag,
            TagTabType.TAGS_TAB,
            it.stickers
        )
    }
}
