package com.bratelio.sticker.moudle.maker

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * One layer of a maker template: a "text" (text in textStyle) or a "meme" image (an asset at
 * uri), placed in region. tid names the style it came from.
 */
data class Material(
    var tid: String?,
    var material: String?,
    var region: Region?,
    var text: String?,
    var textStyle: TextStyle?,
    var uri: String?,
) : Serializable {

    fun clone(): Material = deepCopy()

    private fun deepCopy(): Material {
        val buffer = ByteArrayOutputStream()
        ObjectOutputStream(buffer).use { it.writeObject(this) }
        return ObjectInputStream(ByteArrayInputStream(buffer.toByteArray())).use { it.readObject() as Material }
    }

    companion object {
        /** An empty text in the middle, white with a thin black outline. */
        @JvmStatic
        fun createDefault(): Material = Material(
            "no_style",
            "text",
            Region(256F, 256F, 1F, 0F),
            "",
            TextStyle(
                fontFamily = "Anton",
                fontSize = 52F,
                align = "center",
                textColor = StyledColor("solid", 0, listOf("#ffffff")),
                stroke = "#000000",
                strokeWidth = 1F,
                textShadow = TextShadow(0F, 0F, 0F, "#00000000"),
            ),
            null,
        )
    }
}

/** The materials of a maker template, bottom layer first. */
data class StickerTemplate(var materials: MutableList<Material>?) : Serializable

/** Where a material sits on the 512-unit canvas: its centre, scale and rotation in degrees. */
data class Region(var cx: Float, var cy: Float, var scale: Float, var rotation: Float) : Serializable
