/*
 * Pairs an image Uri with an optional template id for the current emotion.
 */
package app.emotion

import android.net.Uri

data class CurrentEmotionData(
    val uri: Uri,
    val templateId: String?
)
