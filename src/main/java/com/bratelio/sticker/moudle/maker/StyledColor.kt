package com.bratelio.sticker.moudle.maker

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/** A text style's colour: "solid" (the first colour) or a "gradient" of colours along direction. */
data class StyledColor(
    var mode: String?,
    var direction: Int,
    var colors: List<String>?,
) : Serializable, Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(mode)
        dest.writeInt(direction)
        dest.writeStringList(colors)
    }

    companion object CREATOR : Parcelable.Creator<StyledColor> {
        override fun createFromParcel(source: Parcel): StyledColor =
            StyledColor(source.readString(), source.readInt(), source.createStringArrayList())

        override fun newArray(size: Int): Array<StyledColor?> = arrayOfNulls(size)
    }
}

/** A text style's shadow: offset, blur radius and colour ("#aarrggbb"). */
data class TextShadow(
    var dx: Float,
    var dy: Float,
    var radius: Float,
    var color: String?,
) : Serializable, Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeFloat(dx)
        dest.writeFloat(dy)
        dest.writeFloat(radius)
        dest.writeString(color)
    }

    companion object CREATOR : Parcelable.Creator<TextShadow> {
        override fun createFromParcel(source: Parcel): TextShadow =
            TextShadow(source.readFloat(), source.readFloat(), source.readFloat(), source.readString())

        override fun newArray(size: Int): Array<TextShadow?> = arrayOfNulls(size)
    }
}
