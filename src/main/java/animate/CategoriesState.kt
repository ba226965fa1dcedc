package animate

import com.bratelio.sticker.pojo.TenorCategoriesTag

/**
 * The outcome of a Tenor categories fetch: the category tags, or the error that ended it.
 */
sealed class CategoriesState {
    data class Success(val data: List<TenorCategoriesTag>) : CategoriesState()

    data class Error(val exception: Throwable) : CategoriesState()
}
