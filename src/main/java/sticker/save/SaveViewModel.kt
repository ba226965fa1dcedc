/*
 * Holds saved sticker strings as live data; updateItems refills the same list, then reassigns it
 * so observers fire.
 */
package sticker.save

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SaveViewModel : ViewModel() {
    val items = MutableLiveData(arrayListOf<String>())
    fun updateItems(data: List<String>) {
        items.value = items.value!!.apply {
            clear()
            addAll(data)
        }
    }
}
