package animate

import com.bratelio.sticker.pojo.TenorSearchResult

/**
 * The outcome of one Tenor search page: its results with the portal (source) that asked for it,
 * or the error that ended the request.
 */
sealed class DefaultMaterials {
    data class Success(
        val results: List<TenorSearchResult>,
        val source: String
    ) : DefaultMaterials()

    data class Error(val exception: Throwable) : DefaultMaterials()
}
