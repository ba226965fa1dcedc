/*
 * Counts a pack's stickers that are not preset images, and decides on a background thread whether
 * a saved pack is exported again or opened for publishing. updateOrPublishPack loads the pack from
 * disk and removes preset stickers. It then needs at least three stickers to remain. A pack the
 * online API returns info for is exported. A pack whose id is listed under
 * key_created_new_pack_set is opened in the store on the main thread.
 */
package com.bratelio.sticker.pack

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import com.bratelio.sticker.pojo.StickerPack
import core.AppContext
import app.sticker.api.OnlinePackApi
import com.bratelio.sticker.pack.PackFileUris
import helper.StickerPackRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import logging.Logger
import app.session.Prefs
import app.permission.model.AppSession

/**
 * Which preset list applies depends on the pack's animated flag: animated packs exclude the
 * animated presets plus brand_preset_hd.webp, and static packs exclude only the static presets.
 * For example, an animated pack of 5 stickers holding 2 animated presets counts 3.
 */
fun StickerPack.countValidStickers(): Int {
    return stickers
        .filter {
            if (isAnimatedStickerPack) {
                !StickerPackRepository.animatedPresetNames.contains(it.imageFileName) &&
                        !TextUtils.equals("brand_preset_hd.webp", it.imageFileName)
            } else {
                !StickerPackRepository.staticPresetNames.contains(it.imageFileName)
            }
        }
        .size
}

fun updateOrPublishPack(
    viewModel: ViewModel,
    selectedPack: StickerPack,
    fragmentActivity: FragmentActivity,
    portal: String,
) {
    MainScope().launch(Dispatchers.IO) {
        PackFileUris.loadPack(AppContext.get(), selectedPack.identifier).also { pack ->
            Logger.d("PackUtils", "updatePack: local pack ${pack.stickers}")
            // 过滤一些预置的贴纸
            pack.stickers.removeAll {
                StickerPackRepository.staticPresetNames.contains(it.imageFileName) ||
                        StickerPackRepository.animatedPresetNames.contains(it.imageFileName) ||
                        TextUtils.equals("brand_preset_hd.webp", it.imageFileName)
            }
            Logger.d("PackUtils", "updatePack: local pack remove ${pack.stickers}")

            // If fewer than three stickers remain after presets are removed, the work ends
            // silently, with no export and no publish.
            if (pack.stickers.size < 3) {
                return@launch
            } else if (OnlinePackApi.loadPackInfoWithCache(pack.identifier, 2000L) != null) {
                OnlinePackApi.exportPack(pack, portal)
            } else if (pack.identifier in LinkedHashSet(Prefs.instance().getArray("key_created_new_pack_set").toList()) &&
                pack.countValidStickers() >= 3
            ) {
                Logger.d("PackUtils", "updatePack: begin publish pack")
                // Opening the store UI needs the main thread, so this step leaves the IO
                // dispatcher.
                launch(Dispatchers.Main) {
                    AppSession.getInstance()
                        .store
                        .openPack(fragmentActivity, pack, false, false, portal)
                }
            }
        }
    }
}
