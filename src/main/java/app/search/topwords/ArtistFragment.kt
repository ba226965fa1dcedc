/*
 * Shows a horizontal list of suggested artists fetched through SearchApi. onViewCreated starts the
 * request with the listener below. When results arrive, the listener switches to the main thread,
 * builds the RecyclerView on the first delivery and fills the adapter. The artist section becomes
 * visible only after a non-empty result, and null or empty results leave the view as it is.
 */
package app.search.topwords

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.FragmentArtistBinding
import app.media.ViewUtils
import app.media.GridSpacingDecoration
import app.sticker.api.SearchApi
import com.bratelio.sticker.pojo.SearchArtistEntity
import logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import search.artist.ArtistSearchListener
import ui.search.SearchArtistAdapter

class ArtistFragment : Fragment() {

    /**
     * Assigned in onCreateView and null before that, so every access uses safe calls.
     */
    private var binding: FragmentArtistBinding? = null
    /**
     * Stays null until the first result arrives, and the listener treats that null as the cue to
     * build the list, so the decoration and layout manager are added only once.
     */
    private var adapter: SearchArtistAdapter? = null


    private fun setupRecyclerView() {

        adapter = SearchArtistAdapter()

        // spanCount 1 fits a single-row horizontal list, and the 8 dp gap is converted to pixels
        // before it is used.
        binding?.recyclerView?.addItemDecoration(
            GridSpacingDecoration(spacing = ViewUtils.dpToPx(8f), spanCount = 1),
        )
        binding?.recyclerView?.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        binding?.recyclerView?.adapter = adapter

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentArtistBinding.inflate(inflater)
        return binding?.root
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onResume() {
        super.onResume()
        Logger.debug("ArtistFragment", "onResume")
        // Does nothing until the first result has created the adapter.
        adapter?.notifyDataSetChanged()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The request is made here, after onCreateView, so binding already exists when results
        // come back.
        SearchApi.loadSuggestedUsers(listener)
    }


    private val listener = object : ArtistSearchListener() {

        @SuppressLint("NotifyDataSetChanged")
        override fun onMoreResultsLoaded(data: List<SearchArtistEntity>?) {
            // View and adapter changes must run on the main thread, and lifecycleScope cancels
            // this work once the fragment's lifecycle is destroyed.
            lifecycleScope.launch(Dispatchers.Main) {

                if (adapter == null) {
                    setupRecyclerView()
                }
                when {
                    // isNullOrEmpty handles a null list and an empty list the same way.
                    data.isNullOrEmpty() -> {
                        // nothing to show, keep the current state
                    }

                    else -> {
                        adapter?.setArtists(artists = data)
                        adapter?.notifyDataSetChanged()
                        binding?.artist?.visibility = View.VISIBLE
                    }
                }
            }
        }

        // Only logs, so any artists already shown stay on screen.
        override fun clearResults() {
            Logger.debug("ArtistFragment", "error")
        }

    }
}
