/*
 * Reports and clears two caches together: getCacheSize trims the image pipeline's main cache, then
 * adds its size to the HTTP helper's cache size, and clearCache empties both.
 */
package app.media

import app.image.DraweeControllers
import com.bratelio.sticker.http.HttpApiHelper

class CacheUtils {

    companion object CacheManager {
        fun getCacheSize(): Long {
            DraweeControllers.pipelineFactory().mainCache().trim()
            return DraweeControllers.pipelineFactory().mainCache().size + HttpApiHelper.getCacheSize()
        }

        fun clearCache() {
            HttpApiHelper.clearCache()
            DraweeControllers.instance().clear()
        }
    }
}
