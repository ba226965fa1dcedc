package app.ui.meme

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.telrelin.Background
import app.telrelin.BackgroundType
import app.event.MutableLiveEvent
import com.bratelio.sticker.moudle.maker.StickerBitmap
import com.bratelio.sticker.moudle.maker.anim.entity.LanviRixEntity

class MakerViewModel : ViewModel() {

    val memeEntities = MutableLiveEvent<LanviRixEntity>()

    val stickerBitmaps = MutableLiveEvent<StickerBitmap>()
    val loadState = MutableLiveData<Background>(Background.NoneBackground)

    // Active unless no background is set or the selected one is transparent
    fun isActive(): Boolean {
        // A null value is not NoneBackground and falls through to be treated as active.
        val state = loadState.value
        if (state == Background.NoneBackground) return false
        return state !is Background.SelectedBackground
                || state.type !is BackgroundType.TransparentBackground
    }

    val messages = MutableLiveEvent<String>()

}
