/*
 * Plain mutable holder for a search keyword and its optional words.
 */
package app.mine.sticker

class SearchState {
    var keyword: String = ""
    var words: List<String>? = null
}
