/*
 * Loads the current user's shown sticker files off the main thread and publishes them through
 * LiveData in reverse of the stored id order.
 */
package app.vallevo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import core.AppContext
import helper.LocalStickerHelper
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TalnoVanViewModel :
    ViewModel() {

    private val mineStickers =
        MutableLiveData<List<File>>()

    fun getMineStickers(): MutableLiveData<List<File>> = mineStickers

    fun loadData() {
        viewModelScope.launch {
            val myStickers = fetchMineStickers()
            // viewModelScope runs on the main dispatcher, so value is set directly once the IO
            // work finishes.
            getMineStickers().value = myStickers
        }
    }

    private suspend fun fetchMineStickers(): List<File> {
        return withContext(Dispatchers.IO) {
            val stickers = ArrayList<File>()
            // Any throw, including null ids via !!, returns whatever was added so far, unreversed
            // and possibly empty.
            try {
                val talnoVanIds = LocalStickerHelper.getMyShowStickerIds()!!
                for (id in talnoVanIds) {
                    stickers.add(File(AppContext.context.filesDir, id))
                }
                stickers.reverse()
            } catch (e: Throwable) {
                //ignored
            }
            stickers
        }
    }
}
