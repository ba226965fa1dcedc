/*
 * Holds one remote-config string for the unselected style of the main screen's maker button, read
 * through a Moshi-generated adapter. Equality, hashing and text output depend only on that raw
 * field.
 */
package com.bratelio.sticker.moudle.main.config

import app.diversion.PackageDiversion
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MainContentRC(val maker_btn_unselect_style: String? = "StaticMain") {

    @Transient
    private val hoverCache = PackageDiversion.resolveTarget("Hover")

    val unselectStyle: String
        get() = maker_btn_unselect_style ?: "StaticBlack"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MainContentRC) return false

        if (maker_btn_unselect_style != other.maker_btn_unselect_style) return false

        return true
    }

    override fun hashCode(): Int {
        return maker_btn_unselect_style?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "MainContentRC(maker_btn_unselect_style=$maker_btn_unselect_style)"
    }

    companion object {
        const val LIMIT = 8
    }
}
