/*
 * Closed set of search messages carrying a title, subtitle or count.
 */
package animate

sealed class SearchMessage {
    class TitleMessage(val title: String) : SearchMessage()
    class SubtitleMessage(val title: String) : SearchMessage()
    class CountMessage(val count: Int) : SearchMessage()
}
