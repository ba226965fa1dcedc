package app.ui.meme

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.telrelin.Background
import app.telrelin.Background2
import app.event.MutableLiveEvent
import com.bratelio.sticker.moudle.maker.StickerBitmap
import com.bratelio.sticker.moudle.maker.anim.entity.LanviRixEntity

class MakerViewModel : ViewModel() {

    val memeEntities = MutableLiveEvent<LanviRixEntity>()

    val stickerBitmaps = MutableLiveEvent<StickerBitmap>()
    val loadState = MutableLiveData<Background>(Background.None)

    // Active unless no background is set or the selected one is transparent
    fun isActive(): Boolean {
        // A null value is not None and falls through to be treated as active.
        val state = loadState.value
        if (state == Background.None) return false
        return state !is Background.ColorBackground
                || state.background !is Background2.TransparentBackground
    }

    val messages = MutableLiveEvent<String>()

}
