/*
 * A base class with empty default callbacks, so subclasses override only the artist search events
 * they need.
 */
package search.artist

import com.bratelio.sticker.pojo.SearchArtistEntity

open class ArtistSearchListener {
    open fun onResultsLoaded(results: List<SearchArtistEntity>?){}
    open fun onMoreResultsLoaded(results: List<SearchArtistEntity>?){}
    open fun clearResults(){}
}
