/*
 * Reads the pride-dor select settings from remote config and exposes them as a style, an enabled
 * flag and a tag list.
 */
package app.tag

import app.config.RemoteConfigManager
import com.bratelio.sticker.moudle.tag.data.PrideDor
import com.bratelio.sticker.moudle.tag.data.PrideDorSelectConfig

object PrideDorConfig {
    private val configLazy = lazy { RemoteConfigManager.getInstance().getPrideDorSelectConfig() }

    private fun getConfig(): PrideDorSelectConfig = configLazy.value

    /**
     * Codes 0, 1 and 2 give STYLE_A, STYLE_B and STYLE_C; any other code falls back to STYLE_A.
     */
    val style: PrideDorStyle = when (getConfig().style) {
        0 -> PrideDorStyle.STYLE_A
        1 -> PrideDorStyle.STYLE_B
        2 -> PrideDorStyle.STYLE_C
        else -> PrideDorStyle.STYLE_A
    }

    val enabled: Boolean = getConfig().enable
    val tags: List<PrideDor> = getConfig().tags
}
