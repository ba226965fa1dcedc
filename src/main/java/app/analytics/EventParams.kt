/*
 * Builds a string-to-string map of analytics parameters through chained calls that each write into
 * one private HashMap and return the same instance. Null keys are dropped and null values become
 * empty strings, in the instance methods and in the companion factories alike, which start from a
 * fresh instance. The map is read out by getParamMap, which EventTracker passes on to the event
 * wrapper.
 */
package app.analytics

import com.bratelio.sticker.pojo.OnlineStickerPack

class EventParams() {

    /**
     * Keys are unique, so a later put under the same key replaces the earlier value, e.g.
     * withType("a") then forType("b") leaves type = b.
     */
    private val params = hashMapOf<String, String>()

    fun putParam(
        key: String?,
        value: String?
    ): EventParams {
        // A null key makes this a no-op that still returns this, so a chain never breaks; a null
        // value is stored as an empty string.
        key?.let { params[key] = value ?: "" }
        return this
    }

    fun putPortal(
        portal: String?
    ): EventParams {
        params[EventParams.KEY_PORTAL] = portal ?: ""
        return this
    }

    fun put(key: String?, value: String?): EventParams = putParam(key, value)

    fun put(value: String?): EventParams = putParam(KEY_VALUE, value)

    fun withValue(value: String?): EventParams = putParam(KEY_VALUE, value)

    fun setPortal(portal: String?): EventParams = putPortal(portal)

    fun withPortal(portal: String?): EventParams = putPortal(portal)

    fun withSource(source: String?): EventParams = putParam("source", source)

    fun forType(type: String?): EventParams = putParam("type", type)

    fun withType(type: String?): EventParams = putParam("type", type)

    fun withAuthor(author: String?): EventParams = putParam("author", author)

    fun setAuthor(author: String?): EventParams = putParam("author", author)

    /**
     * The author kind of the pack the event is about.
     */
    fun withFrom(pack: OnlineStickerPack?): EventParams = putParam("author", pack?.authorTypeName)

    /**
     * Returns the live map, so later putParam or putPortal calls change a map already handed out.
     */
    fun getParamMap(): HashMap<String, String> {
        return params
    }

    companion object factory {
        const val KEY_PORTAL = "portal"
        const val KEY_VALUE = "value"

        @JvmStatic
        fun create(
            key: String?,
            value: String?
        ): EventParams {
            return EventParams().apply{
                key?.let { params[key] = value ?: "" }
            }
        }

        @JvmStatic
        fun createWithPortal(
            portal: String?
        ): EventParams {
            return EventParams().apply{
                params[KEY_PORTAL] = portal ?: ""
            }
        }

        @JvmStatic
        fun of(key: String?, value: String?): EventParams = create(key, value)

        @JvmStatic
        fun ofValue(value: String?): EventParams = create(KEY_VALUE, value)

        @JvmStatic
        fun single(value: String?): EventParams = create(KEY_VALUE, value)

        @JvmStatic
        fun ofPortal(portal: String?): EventParams = createWithPortal(portal)

        @JvmStatic
        fun fromPortal(portal: String?): EventParams = createWithPortal(portal)

        fun putPortal(portal: String?): EventParams = createWithPortal(portal)

        @JvmStatic
        fun createFromMap(map:Map<String, String>): EventParams {
            return EventParams().apply{
                // putAll copies the entries, so later changes to the passed map do not reach this
                // instance.
                params.putAll(map)
            }
        }
    }
}
