package share

import android.graphics.Bitmap
import java.io.File

/**
 * 分享图的数据
 */
data class ImageShareData(
    val isFunctionTurnOn: Boolean = false,
    private val shareBitmap: Bitmap? = null,
    var shareImgFile: File? = null,
    private val shareImgUrl: String? = null
)
