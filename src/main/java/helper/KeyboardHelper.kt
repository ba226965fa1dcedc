package helper

import android.content.ContentValues
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.bratelio.sticker.pojo.StickerPack
import core.AppContext
import logging.Logger

object KeyboardHelper {
    @JvmStatic
    fun addPackToKeyboard(context: FragmentActivity?, pack: StickerPack?, source: String?): Boolean {
        Logger.info("KeyboardCP", "addStickerPackToKeyboard: $pack")
        context ?: return false
        pack ?: return false
        val uri = Uri.Builder()
            .scheme("content")
            .authority(context.packageName + ".LStickerContentProvider")
            .appendPath("pack")
            .build()
        val values = ContentValues()
        values.put("name", pack.name)
        values.put("id", pack.identifier)
        // Returns true once the insert is made, whatever the provider returns. Only a null
        // activity or pack gives false.
        context.contentResolver.insert(uri, values)
        return true
    }

    @JvmStatic
    @Throws(Exception::class)
    fun updateSmartPack(smartPack: StickerPack) {
        val uri = Uri.Builder()
            .scheme("content")
            .authority(AppContext.get().packageName + ".LStickerContentProvider")
            .appendPath("pack")
            .build()
        val values = ContentValues()
        values.put("smart_pack", smartPack.toJson().toString())
        // There is no selection, so the provider decides which rows change. Java callers must
        // handle the declared `Exception`.
        AppContext.get().contentResolver.update(
            uri,
            values,
            null,
            null
        )
    }
}
