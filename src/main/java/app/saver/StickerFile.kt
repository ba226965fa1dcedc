/*
 * Abstract source of a sticker, giving an identifying key and a filesystem path.
 */
package app.saver

abstract class StickerFile {
    abstract val key : String
    abstract val path : String
}
