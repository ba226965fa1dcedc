/*
 * Lists three content kinds a caller can tell apart: pack, sticker and style.
 */
package app.cache;

public enum ContentType {
    PACK,
    STICKER,
    STYLE
}
