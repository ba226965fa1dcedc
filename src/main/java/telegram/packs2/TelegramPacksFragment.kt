/*
 * Shows a paged list of Telegram pack entities and lets the user open or share each pack. Each
 * PagingData from the view model's pager goes to the adapter, which shows a load-state footer, and
 * the pull-to-refresh spinner follows the adapter's refresh state. From onCreate until onDestroy
 * the fragment listens on the global event bus, but it acts on events only while setUserVisible
 * last reported true. Sharing shows a loading dialog, then either reuses the pack's stored link or
 * creates and saves a new one, and sends the link through WhatsAppHelper.
 */
package telegram.packs2

import android.os.Bundle
import android.util.Log
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.EventParams
import app.analytics.EventTracker
import app.binding.TelegramsPacksBinding
import bus.BusSubscriber
import events.EventBus
import events.MessageEvent
import core.AppContext
import app.link.DynamicLinkUtils
import logging.Logger
import app.media.StringUtils
import app.params.ParamMap
import app.sticker.api.OnlinePackApi
import app.sticker.items.PageVisibilityAware
import app.telegram.entity.TelegramPacksEntity
import com.calrolin.uikit.widget.loading.LoadingWithTitleFragment
import com.calrolin.uikit.widget.loading.LoadingWithTitleStyle
import com.lokiai.facetoon.R
import beldetro.BeldeTro
import app.rx.disposables.Cancellable
import app.rx.disposables.CompositeDisposable
import helper.WhatsAppHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest
import multitag.TagFooterAdapter
import ui.telegram.packs.TelegramPacksAdapter

class TelegramPacksFragment : PageVisibilityAware() {
    /**
     * Created in onViewCreated, so onDestroy checks isInitialized in case the fragment is
     * destroyed before a view was ever made.
     */
    private lateinit var telegramPacksAdapter: TelegramPacksAdapter
    /**
     * Set in onCreateView and cleared in onDestroyView; every binding!! use assumes the call falls
     * between those two.
     */
    private var binding: TelegramsPacksBinding? = null
    private val viewModel: TelegramPacksViewModel by viewModels()
    /**
     * Starts false, so bus events that arrive before the first setUserVisible(true) are dropped.
     */
    private var visible: Boolean = false


    /**
     * Holds the bus subscription handle; it is null whenever no subscription is active.
     */
    private var disposables: CompositeDisposable? = null

    /**
     * Disposing first means a repeated call never leaves two live subscriptions. The new
     * CompositeDisposable must be assigned before subscribe, because onSubscribe adds the handle
     * to it.
     */
    private fun subscribeMsgEvents() {
        disposeSubscriptions()
        disposables = CompositeDisposable()
        EventBus.getDefault().observe(MessageEvent::class.java)
            .subscribe(object : BusSubscriber<MessageEvent>() {
                override fun onEvent(msgEvent: MessageEvent) {
                    if (!visible) {
                        return
                    }
                    // Type 100 scrolls to the top and reloads the list, type 101 only scrolls, and
                    // any other type is ignored.
                    when (msgEvent.type) {
                        100 -> {
                            binding!!.recyclerView.scrollToPosition(0)
                            telegramPacksAdapter.refresh()
                        }

                        101 -> {
                            binding!!.recyclerView.scrollToPosition(0)
                        }

                        else -> {}
                    }
                }

                override fun onSubscribe(disposable: Cancellable) {
                    // If the field is null at this moment, the handle is not kept and cannot be
                    // disposed later.
                    disposables?.add(disposable)
                }
            })
    }

    private fun disposeSubscriptions() {
        // Returning early on null lets this be called any number of times; nulling the field
        // afterwards makes the next subscribe start fresh.
        val disposables = this.disposables ?: return
        if (!disposables.isDisposed) {
            disposables.dispose()
            disposables.clear()
        }
        this.disposables = null
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subscribing here rather than in onViewCreated ties the subscription to the fragment's
        // whole lifetime, matching the dispose in onDestroy.
        subscribeMsgEvents()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TelegramsPacksBinding.inflate(inflater, container, false)
        return binding!!.root
    }


    override fun onDestroy() {
        super.onDestroy()
        if (::telegramPacksAdapter.isInitialized) {
            telegramPacksAdapter.destroy()
        }
        disposeSubscriptions()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference so the fragment does not keep the destroyed view hierarchy alive
        // while it sits on the back stack.
        binding = null
    }


    override fun onResume() {
        super.onResume()
        // PackList_Show is sent only when portal is set, but the banner event is sent on every
        // resume.
        if (portal != null) {
            EventTracker.sendEvent(
                "PackList_Show",
                EventParams.factory.createFromMap(
                    ParamMap()
                        .withPortal(portal)
                )
            )
        }
        EventTracker.sendEvent("PackList_Telegram_Banner_Show", EventParams.factory.createWithPortal("Telegram"))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // All three callbacks do nothing when the entity has no online sticker pack.
        telegramPacksAdapter = TelegramPacksAdapter(object : TelegramPacksAdapter.ClickListener {
            override fun onPackClick(item: TelegramPacksEntity) {
                val stickerPack = item.onlineStickerPack
                if (stickerPack != null) {
                    EventTracker.sendEvent(
                        "Packs_Online_Item_Click",
                        EventParams.factory.createWithPortal("Telegram")
                    )
                    // This path passes a null portal and the fixed "Telegram" value, while
                    // onPackItemClick passes portal and null in those places.
                    BeldeTro.openPackDetail(binding!!.root.context, stickerPack, null, "Telegram")
                }
            }

            override fun onPackItemClick(item: TelegramPacksEntity, position: Int) {
                val stickerPack = item.onlineStickerPack
                if (stickerPack != null) {
                    BeldeTro.openPackDetail(activity, stickerPack, portal, null)
                    EventTracker.sendEvent(
                        "Packs_Online_Item_Click",
                        EventParams.factory.create(
                            "click",
                            "download"
                        ).putParam("index", position.toString()).putPortal(portal)
                    )
                }
            }

            override fun onPackShareClick(pack: TelegramPacksEntity) {
                val stickerPack = pack.onlineStickerPack
                if (stickerPack != null) {
                    EventTracker.sendEvent("Packs_Online_Share_Click")
                    sharePack(pack)
                    OnlinePackApi.operatePack(
                        stickerPack.getIdentifier(),
                        OnlinePackApi.OperationType.fromCode(4)
                    )
                }
            }
        })
        // The spinner shows only while the refresh state is Loading, so both NotLoading and Error
        // hide it.
        telegramPacksAdapter.addLoadStateListener { loadState ->
            binding!!.refreshLayout.isRefreshing = loadState.refresh is LoadState.Loading

        }
        // A swipe calls adapter.refresh, which reloads from the paging source; the load-state
        // listener above then clears the spinner.
        binding!!.refreshLayout.setOnRefreshListener { this.reloadPacks() }

        val recyclerView = binding!!.recyclerView
        // The concat adapter returned by withLoadStateFooter must be assigned, not the plain
        // adapter, or the footer never shows the append state.
        recyclerView.adapter = telegramPacksAdapter.withLoadStateFooter(TagFooterAdapter())
        recyclerView.setLayoutManager(LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false))
        recyclerView.setItemAnimator(null)
        recyclerView.addOnScrollListener(ScrollListener())

        // Collection runs in the view lifecycle scope, so it stops in onDestroyView. collectLatest
        // cancels the previous block, including its logging child, when a newer PagingData
        // arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.pager.collectLatest {
                // submitData suspends until the next PagingData arrives, so this debug log runs in
                // a sibling coroutine. Two seconds later it prints isBanner and index for each
                // item loaded so far.
                launch {
                    delay(2000)
                    val  builder = StringBuilder()
                    for (i in 0 until telegramPacksAdapter.snapshot().items.size) {
                        val entity = telegramPacksAdapter.snapshot().items.get(i) as TelegramPacksEntity
                            builder.append(" ${entity.isBanner} index  ${entity.index}")
                    }
                    Log.d("TelegramPacksFragment", "onViewCreated: $builder")
                }
                telegramPacksAdapter.submitData(it)
            }
        }

    }

    private fun reloadPacks() {
        telegramPacksAdapter.refresh()
    }

    /**
     * Runs in the fragment's lifecycleScope, so leaving the fragment cancels the pending delays
     * and the link creation.
     */
    private fun sharePack(item: TelegramPacksEntity) {
        lifecycleScope.launch {
            val stickerPack = item.onlineStickerPack ?: return@launch
            val makingLinkDialog =
                LoadingWithTitleFragment.newInstance(
                    LoadingWithTitleStyle.STYLE_WHILE,
                    false,
                    resources.getString(R.string.making_link)
                )
            makingLinkDialog.showLoading(childFragmentManager)
            // This is a fallback that closes the dialog after 5 s. For example, if link creation
            // takes 8 s, the dialog closes at 5 s and the link is sent at 8 s.
            launch {
                delay(5000)
                LoadingWithTitleFragment.dismissLoading(childFragmentManager)
            }
            // With a valid stored link, the dialog stays up for about 0.5 s and no new link is
            // created.
            delay(500)
            if (DynamicLinkUtils.isValidLinkPath(stickerPack.shareLink)) {
                LoadingWithTitleFragment.dismissLoading(childFragmentManager)
                WhatsAppHelper.sendWhatsAppLink(
                    AppContext.get(),
                    stickerPack.shareLink,
                    Pair("pack", stickerPack.shortId)
                )
                return@launch
            }

            // The link is created on the IO dispatcher. It is saved to the pack and the API only
            // when the call reports success with a non-empty link; otherwise the pack's previous
            // shareLink is still sent.
            withContext(Dispatchers.IO) {
                val result =
                    DynamicLinkUtils.createShareLink(DynamicLinkUtils.LinkType.PACK, stickerPack.identifier, stickerPack.shortId)
                if (result.first && !StringUtils.isEmpty(result.second)) {
                    stickerPack.setShareLink(result.second)
                    OnlinePackApi.updatePackShareLink(stickerPack)
                }
                // Fragment transactions must run on the main thread, so the dismissal is posted
                // there from the IO context.
                launch(Dispatchers.Main) {
                    LoadingWithTitleFragment.dismissLoading(childFragmentManager)
                }
                WhatsAppHelper.sendWhatsAppLink(
                    AppContext.get(),
                    stickerPack.shareLink,
                    Pair("pack", stickerPack.shortId)
                )
            }
        }
    }

    /**
     * Logs every scroll and jumps back to the top whenever onScrolled reports dx and dy both 0.
     * RecyclerView sends that after a layout pass with no actual scroll.
     */
    private class ScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            Logger.debug("TelegramPacksFragment", "onScrolled: dx $dx dy $dy")
            if (dx == 0 && dy == 0) {
                recyclerView.scrollToPosition(0)
            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
        }
    }

    /**
     * Only records the flag; the bus subscriber reads it for each event.
     */
    override fun setUserVisible(userVisible: Boolean) {
        this.visible = userVisible
    }

    companion object
}
