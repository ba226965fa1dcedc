/*
 * Shows the stickers from TalnoVanViewModel.getMineStickers in a three-column grid that supports
 * pull-to-refresh. onCreateView builds the binding and adapter, and onViewCreated then wires the
 * grid, the refresh listener and item clicks, and starts observing the view model's list. Each
 * arrival of that list stops the refresh spinner and goes to the adapter. Every onResume reloads
 * the data and subscribes to the event bus, and onStop clears that subscription. A bus event with
 * code 1100 shows a success toast and triggers another reload.
 */
package com.bratelio.sticker.moudle.main.style.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.analytics.EventTracker
import app.binding.ValleVoShowBinding
import beldetro.BeldeTro
import app.extensions.lifeSafeLaunch
import app.media.ToastUtils
import app.vallevo.TalnoVanAdapter
import app.vallevo.TalnoVanViewModel
import base.BaseFragment
import com.lokiai.facetoon.R
import bus.BusSubscriber
import events.EventBus
import events.MessageEvent
import logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import core.AppContext
import app.rx.disposables.Cancellable
import app.rx.disposables.CompositeDisposable

class ValleVoMyShowFragment : BaseFragment() {

    companion object {
        fun newInstance(): ValleVoMyShowFragment {
            return ValleVoMyShowFragment()
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView, and requireBinding throws outside that
     * span.
     */
    private var binding: ValleVoShowBinding? = null
    val disposables = CompositeDisposable()
    private lateinit var valleVoStickerAdapter: TalnoVanAdapter
    private val viewModel: TalnoVanViewModel by viewModels()

    private fun subscribeNewShowMeStickerEvent() {
        // Clearing first keeps repeated onResume calls from leaving an earlier bus subscription
        // registered alongside the new one.
        disposables.clear()
        EventBus.getDefault()
            .toObservable(MessageEvent::class.java)
            .subscribe(object : BusSubscriber<MessageEvent>() {
                override fun onNext(msgEvent: MessageEvent) {
                    Logger.d("ValleVoMyShowFragment", "onNext: code=${msgEvent.code}; msg=${msgEvent.data}")
                    // Only code 1100 causes a reload, and every other event is just logged.
                    if (msgEvent.code == 1100) {
                        // The toast and refreshData touch the UI, so this work is moved onto the
                        // main dispatcher.
                        lifeSafeLaunch(Dispatchers.Main) {
                            ToastUtils.showLong(AppContext.c(), AppContext.c().getString(R.string.publish_show_sticker_success_hint))
                            refreshData()
                        }
                    }
                }

                override fun onSubscribe(disposable: Cancellable) {
                    // Keeping the handle lets cancelSubscriptions and the next resubscribe clear
                    // this subscription.
                    disposables.add(disposable)
                }
            })
    }

    private fun setupRecyclerView() {
        val recyclerView = requireBinding().stickerList
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 3)
        recyclerView.adapter = valleVoStickerAdapter
        requireBinding().refreshContainer.setOnRefreshListener {
            refreshShows()
        }
        valleVoStickerAdapter.setOnItemClickListener { path ->
            EventTracker.e("Mine_Show_Item_Click")
            // Opens the detail screen for the tapped item's path, and every other argument is
            // fixed for this screen.
            BeldeTro.openStickerDetail(
                requireContext(),
                path,
                null,
                null,
                true,
                "style_mine_sticker",
                null,
                -1,
                -1,
                null
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ValleVoShowBinding.inflate(inflater, container, false)
        // Created here because setupRecyclerView, called later from onViewCreated, reads this
        // lateinit adapter.
        valleVoStickerAdapter = TalnoVanAdapter(layoutInflater)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs in the view lifecycle scope, so the reload is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            refreshData()
        }
        subscribeNewShowMeStickerEvent()
    }

    override fun onStop() {
        super.onStop()
        cancelSubscriptions()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        observeShows()
    }


    private fun refreshShows() {
        // The swipe gesture already shows the spinner, so this path only asks for new data.
        viewModel.loadData()

    }

    /**
     * refresh data of the recyclerview，if not in main thread,switch it to main thread
     */
    private suspend fun refreshData() {
        withContext(Dispatchers.Main) {
            // Set here and cleared in observeShows when the list arrives.
            requireBinding().refreshContainer.isRefreshing = true
            viewModel.loadData()

        }
    }

    /**
     * clear the subscriptions
     */
    private fun cancelSubscriptions() {
        disposables.clear()
    }

    private fun requireBinding() = binding!!

    private fun observeShows() {
        viewModel.getMineStickers().observe(viewLifecycleOwner) { files ->
            requireBinding().refreshContainer.isRefreshing = false
            valleVoStickerAdapter.submitFiles(files)
        }
    }

}
