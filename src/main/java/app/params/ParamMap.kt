package app.params

/** A string map of analytics parameters, built by chained calls. */
class ParamMap : HashMap<String, String>() {

    /** A null portal is left out. */
    fun withPortal(portal: String?): ParamMap {
        if (portal != null) put("portal", portal)
        return this
    }
}
