/*
 * Handles a tap on a related pack. It logs a selection event tagged with the ArtistPack portal,
 * then opens that pack with the same tag. Being a Function2, it can be called like a lambda.
 */
package app.sameartist

import android.content.Context
import app.analytics.EventParams
import app.analytics.EventTracker
import com.bratelio.sticker.pojo.OnlineStickerPack
import beldetro.BeldeTro

object PackClickAction : Function2<OnlineStickerPack, Context, Unit>  {


    fun onClicked(pack: OnlineStickerPack, context: Context) {
        EventTracker.sendEvent("PackDetail_Related_Select", EventParams.factory.putPortal("ArtistPack"))
        BeldeTro.openStickerPack(context, pack, "ArtistPack")
    }

    override fun invoke(pack: OnlineStickerPack, context: Context) {
        onClicked(pack, context)
    }

}
