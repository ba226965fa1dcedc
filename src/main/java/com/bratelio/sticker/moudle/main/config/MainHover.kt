/*
 * Describes one hover entry in the main screen config by its name and a fixed flag, plus a
 * transient extra slot that Moshi neither reads nor writes. Equality and hashing cover all three
 * fields, so setting extra changes how an entry compares.
 */
package com.bratelio.sticker.moudle.main.config

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MainHover(
    val name: String,
    var fixed: Boolean = false,
    @Transient
    var extra: Any? = null
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MainHover) return false

        if (name != other.name) return false
        if (fixed != other.fixed) return false
        if (extra != other.extra) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + (if (fixed) 1 else 0)
        result = 31 * result + (extra?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MainHover(name=$name, fixed=$fixed, extra=$extra)"
    }


}
