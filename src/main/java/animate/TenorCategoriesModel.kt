/*
 * Loads tag categories from TenorRepository and publishes them in categoriesState as Success, or
 * as Error when the flow fails. The state stays null until the first result arrives.
 */
package animate

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.sticker.api.TenorRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class TenorCategoriesModel: ViewModel() {
    val categoriesState = MutableStateFlow<CategoriesState?>(null)
    private val repository = TenorRepository()

    fun fetch() {
        viewModelScope.launch {
            repository.categories()
                .catch {
                    categoriesState.emit(CategoriesState.Error(it))
                }.collect{
                    // Null tags become an empty list.
                    categoriesState.emit(CategoriesState.Success(it.tags ?: emptyList()))
                }
        }
    }
}
