/*
 * Outcome of a trending load: the items plus the requesting portal, or the thrown exception.
 */
package animate

import com.bratelio.sticker.pojo.DraleLinResult

sealed class TrendingState {
    data class Success(
        val data: List<DraleLinResult>,
        val portal: String
    ) : TrendingState()

    data class Error(val exception: Throwable) : TrendingState()
}
