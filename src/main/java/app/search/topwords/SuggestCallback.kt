package app.search.topwords

import app.search.suggest.SuggestViewHolders

/** The top words page's listener on the suggestion grid: a tapped word goes to onSuggestClick. */
interface SuggestCallback : SuggestViewHolders.SuggestCallback {
    fun onCount(count: Int)

    fun onSuggestClick(s: String?, id: String?)

    override fun onSuggestionClicked(word: String?, from: String?) = onSuggestClick(word, from)
}
