package app.analytics

class EventParams private constructor() {

    private val params = hashMapOf<String, String>()

    fun put2(
        key: String?,
        value: String?
    ): EventParams {
        // A null key is ignored and a null value is stored as an empty string.
        key?.let { params[key] = value ?: "" }
        return this
    }

    fun putPortal(
        portal: String?
    ): EventParams {
        params[EventParams.KEY_PORTAL] = portal ?: ""
        return this
    }

    /**
     * Returns the live map, so later put2 or putPortal calls change a map already handed out.
     */
    fun getParamMap(): HashMap<String, String> {
        return params
    }

    companion object {
        const val KEY_PORTAL = "portal"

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

        fun createFromMap(map:Map<String, String>): EventParams {
            return EventParams().apply{
                params.putAll(map)
            }
        }
    }
}
