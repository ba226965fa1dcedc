/*
 * Describes actions that a registered implementation performs on online collections, and its
 * companion forwards each call to a single stored proxy. Until setProxy runs, every forwarded call
 * does nothing.
 */
package app.collection

interface CollectionProxy {

    fun addSticker(stickerData: CollectionSticker)

    fun addStickers(onlineId: String, stickerIds: List<String>, callback: ((Boolean) -> Unit)?)

    fun deleteStickers(onlineId: String, stickerIds: List<String>, callback: ((Boolean) -> Unit)?)

    fun getCollectionCount(): Int

    fun renameCollection(onlineId: String, collectionName: String, callback: ((Boolean) -> Unit)?)

    companion object {

        // Only one proxy is held at a time, so the last call to setProxy wins.
        private var proxy: CollectionProxy? = null

        fun setProxy(impl: CollectionProxy) {
            proxy = impl
        }

        fun addSticker(sticker: CollectionSticker) {
            proxy?.addSticker(sticker)
        }

        // With no proxy set, the callback is never invoked, so a caller waiting on it gets no
        // result.
        fun addStickers(onlineId: String, stickerIds: List<String>, callback: ((Boolean) -> Unit)?) {
            proxy?.addStickers(onlineId, stickerIds, callback)
        }

        fun deleteStickers(onlineId: String, stickerIds: List<String>, callback: ((Boolean) -> Unit)?) {
            proxy?.deleteStickers(onlineId, stickerIds, callback)
        }

        // This returns 0 both when no proxy is set and when the proxy itself reports 0.
        fun getCollectionCount(): Int {
            return proxy?.getCollectionCount() ?: 0
        }

        fun renameCollection(onlineId: String, name: String, callback: ((Boolean) -> Unit)?) {
            proxy?.renameCollection(onlineId, name, callback)
        }
    }

}
