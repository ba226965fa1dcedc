/*
 * Loads a user's published packs once per ViewModel and publishes them through LiveData. A request
 * is skipped while another is loading or once a non-empty list is held. An empty result leaves the
 * next call free to retry.
 */
package app.sameartist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import logging.Logger
import com.bratelio.sticker.pojo.OnlineStickerPack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class SameArtistViewModel(private val repository: SameArtistRepository = SameArtistRepository()) : ViewModel() {

    private val packs = MutableLiveData<List<OnlineStickerPack>>()

    private var isLoading: Boolean = false

    fun loadUserPacks(userId: String, removedId: String) {

        // Runs on Main so isLoading and packs.value are only touched from the main thread.
        viewModelScope.launch(Dispatchers.Main) {
            if (isLoading) {
                return@launch
            }
            val oldList = packs.value
            if (oldList != null && oldList.isNotEmpty()) {
                return@launch
            }
            isLoading = true
            // The coroutine keeps collecting until the flow closes or viewModelScope is cleared,
            // and each emission clears the loading flag.
            repository.fetchPublishedPacks(userId, removedId).collectLatest {
                Logger.d("SameArtistViewModel", "loadUserPacks: size ${it.size} content $it")
                isLoading = false
                packs.value = it
            }
        }
    }

    fun getPacks() : MutableLiveData<List<OnlineStickerPack>> {
        return packs
    }

    companion object

}
