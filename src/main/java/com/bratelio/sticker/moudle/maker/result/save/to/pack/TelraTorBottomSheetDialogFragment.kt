/*
 * Shows a bottom sheet where the user picks an existing sticker pack or creates a new one, then
 * saves into the chosen pack. Pack list, selection and the done button's state all come from flows
 * on a view model shared with the host activity, and the adapter reads the same view model.
 * Creating a pack runs on the IO dispatcher, may record the new pack's identifier in prefs, then
 * reloads packs so the list flow updates. The sheet height is half the screen and is applied both
 * when the dialog is shown and in onStart.
 */
package com.bratelio.sticker.moudle.maker.result.save.to.pack

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.EventParams
import app.analytics.EventTracker
import app.binding.TelraTorBottomSheetBinding
import app.createpack.CreatePackSheetDialogFragment
import app.media.ToastUtils
import app.session.Prefs
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lokiai.facetoon.R
import helper.StickerPackRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import telrator.TelraTorBottomSheetViewModel

class TelraTorBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * Scoped to the activity, so the adapter, this sheet and the host all see the same packs and
     * selection state.
     */
    private val viewModel by activityViewModels<TelraTorBottomSheetViewModel>()

    /**
     * Valid only between onCreateView and onDestroyView; any other access throws
     * IllegalStateException from checkNotNull.
     */
    private val binding get() = checkNotNull(_binding)
    private var _binding: TelraTorBottomSheetBinding? = null

    /**
     * Stays null until onViewCreated reads the "portal" argument, and stays null if no argument
     * was passed; the new-pack flow then sends "unknown".
     */
    private var portal: String? = null
    private var onDismissCallback: (() -> Unit)? = null


    /**
     * Set this before the sheet is shown; it runs after every dismissal, whether from back, the
     * done button or the system.
     */
    fun setOnDismissCallback(callback: () -> Unit) {
        onDismissCallback = callback
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.StickerBookmarkDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Resizes the dialog window when the keyboard appears instead of letting it cover the
            // sheet.
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            // The design_bottom_sheet view is looked up only once the dialog is shown, because
            // setupBottomSheet needs it to exist.
            setOnShowListener { dialog ->
                setupBottomSheet(this, dialog)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = TelraTorBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissCallback?.invoke()
    }

    override fun onResume() {
        super.onResume()

        // onViewCreated runs before onResume, so portal is already read here and the event carries
        // it.
        EventTracker.sendEventWithParams(
            "EditorSave_PackDlg_Show",
            EventParams.fromPortal(portal)
        )
    }

    override fun onStart() {
        super.onStart()
        dialog?.let { dialog ->
            dialog.findViewById<View>(com.lokiai.facetoon.R.id.design_bottom_sheet).apply {
                setBackgroundResource(android.R.color.transparent)
                // With a screen 2400 px tall, the sheet and its peek height become 1200 px.
                val targetHeight = getSheetHeight()
                layoutParams.height = targetHeight
                BottomSheetBehavior.from(this).apply {
                    peekHeight = targetHeight
                }
                // Here view resolves to the fragment's root view, and the layout pass applies the
                // new height.
                view?.requestLayout()
            }
        }
    }

    private fun setupBottomSheet(dialog: Dialog, dialogInterface: DialogInterface) {
        dialogInterface.run {
            ((dialog as? BottomSheetDialog)?.findViewById<View>(com.lokiai.facetoon.R.id.design_bottom_sheet) as? FrameLayout)
                ?.let { bottomSheet ->
                    BottomSheetBehavior.from(bottomSheet).apply {
                        // Opens the sheet half expanded, with its peek height matching the
                        // half-screen height used in onStart.
                        state = BottomSheetBehavior.STATE_HALF_EXPANDED
                        peekHeight = getSheetHeight()
                    }
                    view?.requestLayout()
                }
        }
    }

    private fun getSheetHeight(): Int {
        // Integer division drops the remainder, so a 1921 px screen gives 960.
        return resources.displayMetrics.heightPixels / 2
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        portal = arguments?.getString("portal")
        binding.back.setOnClickListener { onBackClicked(it) }
        binding.newPack.setOnClickListener { onNewPackClicked(it) }

        binding.packList.layoutManager = LinearLayoutManager(context)
        val adapter = PackAdapter(viewModel)
        binding.packList.adapter = adapter
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection restarts each time the lifecycle reaches STARTED. The adapter reads pack
            // data from the view model, so a full refresh is used; only the empty view's
            // visibility depends on the list.
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.packs.collect {
                    withContext(Dispatchers.Main) {
                        if (it.isEmpty()) {
                            binding.empty.visibility = View.VISIBLE
                            adapter.notifyDataSetChanged()
                        } else {
                            binding.empty.visibility = View.GONE

                            adapter.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
        // Every selection change rebinds all rows, so each row's selected look follows
        // selectedPack.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.selectedPack.collect {
                    adapter.notifyDataSetChanged()
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Enables or disables the done button and switches its background to match whether
                // a pack is selected.
                viewModel.isPackSelected.collect { selected ->
                    if (selected) {
                        binding.done.isClickable = true
                        binding.done.setBackgroundResource(R.drawable.bg_save_to_pack_complete_enabled)
                        // The listener is attached only after a selection, so a tap can't save
                        // before any pack is chosen.
                        binding.done.setOnClickListener {
                            onCompleteClicked(it)
                        }
                    } else {
                        binding.done.isClickable = false
                        binding.done.setBackgroundResource(R.drawable.bg_save_to_pack_complete_disabled)
                    }
                }
            }
        }
    }

    private fun onBackClicked(view: View) {
        EventTracker.sendEvent("EditorSave_PackChoose_Back")
        // Allowing state loss means dismissing does not throw if the activity has already saved
        // its state.
        dismissAllowingStateLoss()
    }

    private fun onNewPackClicked(view: View) {
        EventTracker.sendEvent("EditorSave_NewPack_Click")
        CreatePackSheetDialogFragment.show(
            requireActivity().supportFragmentManager,
            portal ?: "unknown",
            true,
            onResult = { isCreateAsNewPack, word ->
                lifecycleScope.launch {
                    // Pack creation and prefs writes run off the main thread.
                    withContext(Dispatchers.IO) {
                        val stickerPack = StickerPackRepository.createPack(
                            word,
                            "TAP VIEW MORE ⬇️",
                            viewModel.hasImageFile()
                        )
                        // Only packs created as new are added to the stored identifier set.
                        if (isCreateAsNewPack) {
                            var createdNewPacks =
                                Prefs.instance.getArray("key_created_new_pack_set")
                            if (createdNewPacks.isEmpty()) {
                                Prefs.instance.setArray(
                                    "key_created_new_pack_set",
                                    setOf(stickerPack.identifier).toTypedArray()
                                )
                            } else {
                                createdNewPacks =
                                    Prefs.instance.getArray("key_created_new_pack_set")
                                // A LinkedHashSet keeps insertion order and drops duplicates:
                                // stored [a, b] plus new b stays [a, b], while plus c gives [a, b,
                                // c].
                                Prefs.instance.setArray(
                                    "key_created_new_pack_set",
                                    LinkedHashSet(createdNewPacks.toList()).apply {
                                        add(stickerPack.identifier)
                                    }.toTypedArray()
                                )
                            }
                        }
                    }
                    // Runs after the IO block finishes, so the reload includes the pack just
                    // created and the list collector refreshes the adapter.
                    viewModel.getLocalPacks()
                }
            })
    }

    private fun onCompleteClicked(view: View) {
        // Steps run in order: save through telraTor, reload packs, show the toast, then dismiss,
        // which also fires the dismiss callback.
        lifecycleScope.launch {
            EventTracker.sendEvent("EditorSave_PackChoose_Complete")
            // When hosted by TelraTorActivity, the activity from activityGetter is preferred,
            // falling back to the host when the getter is null or returns null.
            val rawActivity = if (requireActivity() is TelraTorActivity) {
                TelraTorActivity.activityGetter?.invoke() ?: requireActivity()
            } else requireActivity()
            // rawActivity is chosen by the rule in the comment above and is passed to telraTor to
            // save into the selected pack.
            viewModel.telraTor(rawActivity)
            viewModel.getLocalPacks()
            ToastUtils.showShort(requireContext(), getString(R.string.save_success))
            dismiss()
        }
    }
}
