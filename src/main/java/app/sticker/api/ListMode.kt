/*
 * Declares the three list modes SHOW, TOP and NEW, with no data or behavior of their own.
 */
package app.sticker.api

enum class ListMode {
    SHOW, TOP, NEW
}
