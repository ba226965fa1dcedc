/*
 * Maps an origin string to a category: the exact values "AdsFB" or "AdsGG" give "Ad", a "push" or
 * "WASession" prefix gives "Push", any other non-null string gives "Common", and null gives null.
 */
package app.media

/**
 * 媒体来源归类
 * 返回: "Ad" / "Push" / "Common" / null
 */
object SourceClassifier {

    @JvmStatic
    fun classify(origin: String?): String? = when {
        origin == null -> null
        // The ad check runs first. An empty string fails both helpers and ends up as "Common".
        isAdSource(origin) -> "Ad"
        isPushSource(origin) -> "Push"
        else -> "Common"
    }

    private fun isAdSource(origin: String?): Boolean {
        if (origin.isNullOrEmpty()) return false
        return origin == "AdsFB" || origin == "AdsGG"
    }

    private fun isPushSource(origin: String?): Boolean {
        if (origin.isNullOrEmpty()) return false
        return origin.startsWith("push") || origin.startsWith("WASession")
    }
}
