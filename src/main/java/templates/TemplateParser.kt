package templates

import com.bratelio.sticker.moudle.maker.StickerTemplate

/** Reads a maker template for upload as a style: its text layers keep their style, not their words. */
object TemplateParser {
    /** The number of text layers, and a copy of the template whose text layers are empty. */
    @JvmStatic
    fun parse(template: StickerTemplate?): Pair<Int, StickerTemplate?> {
        if (template == null) return Pair(0, null)
        val materials = template.materials.orEmpty().map {
            if (it.material == "text") it.copy(text = "") else it.clone()
        }
        return Pair(materials.count { it.material == "text" }, StickerTemplate(materials.toMutableList()))
    }
}
