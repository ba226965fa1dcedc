/*
 * Shows a gallery screen that hides an embedded GalleryEditorFragment until the gallery permission
 * is granted. Once the view exists, setupContent wires the buttons and shows either the empty
 * panel or the content layout, based on the current permission check. It also adds the child
 * editor, but only once. Tapping Allow logs an event and asks PermissionManager for access. The
 * answer returns through onPermissionResult, which refreshes the visibility and, when everything
 * was granted, the child's adapter.
 */
package gallery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.analytics.EventParams
import app.analytics.EventTracker
import app.binding.MakePackGalleryBinding
import logging.Logger
import app.permission.PermissionManager
import app.permission.PermissionResult
import app.permission.PermissionType
import app.sticker.items.PageVisibilityAware
import com.lokiai.facetoon.R
import kotlinx.coroutines.launch

class GalleryContentFragment2 : PageVisibilityAware() {

    init {
        Logger.debug("TAG", "GalleryContentFragment has been created code = ${this.hashCode()}")
    }

    /**
     * Non-null only between onCreateView and onDestroyView; every use goes through ?. so calls
     * outside that window do nothing.
     */
    private var binding: MakePackGalleryBinding? = null

    /**
     * Stays "Unknown" until onViewCreated reads the argument; newInstance with a null portal
     * leaves the key out, so the fallback remains.
     */
    private var portal: String = "Unknown"

    private val emptyCallback: () -> Unit by lazy { {} }
    /**
     * Built on first use and kept for the fragment's lifetime, so a recreated view reattaches this
     * same child; its portal argument is fixed to MakePack whatever this fragment received.
     */
    private val contentFragment by lazy {
        GalleryEditorFragment().apply {
            arguments = Bundle().apply {
                putString("portal", "MakePack")
            }
            onCutCompleteCallback = emptyCallback
            tabType = -1
            makerProcess.addFlag(2)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(portal: String?): GalleryContentFragment2 {
            return GalleryContentFragment2().apply {
                arguments = Bundle().apply {
                    portal?.let { putString("portal", it) }
                }
            }
        }
    }

    private fun setupContent() {
        binding?.apply {
            // Even with a null listener this marks the view clickable, so taps on it are consumed
            // instead of reaching views beneath.
            rootView.setOnClickListener(null)
            allowBtn.setOnClickListener {
                onAllowClick()
            }
            galleryClose.setOnClickListener {
                this@GalleryContentFragment2.activity?.onBackPressed()
            }
            updatePermissionState()
            // The child manager keeps the child across view recreation, so this check stops it
            // being added twice.
            if (!contentFragment.isAdded) {
                val trans = childFragmentManager.beginTransaction()
                trans.add(R.id.content_layout, contentFragment)
                trans.commit()
            }
        }
    }

    // cap nhat trang thai cho phep truy cap folder
    private fun updatePermissionState() {
        binding?.apply {
            val result = PermissionManager.checkPermission(
                requireActivity(),
                PermissionType.GALLERY
            )
            if (result.isGrantedAll) {
                empty.visibility = View.INVISIBLE
                contentLayout.visibility = View.VISIBLE
            } else {
                empty.visibility = View.VISIBLE
                contentLayout.visibility = View.INVISIBLE
            }
        }
    }

    // Click vao Allow Button
    private fun onAllowClick() {
        EventTracker.sendEvent(
            "Gallery_Permission_Allow_Click",
            EventParams.factory.putPortal(portal)
        )
        PermissionManager.checkAndRequest(
            requireActivity(),
            parentFragmentManager,
            PermissionType.GALLERY,
            "MackPack_Gallery_Allow",
            false,
            ::onPermissionResult
        )
    }

    private fun onPermissionResult(result: PermissionResult) {
        // The permission answer can arrive after the view is gone, so the coroutine stops unless a
        // view exists and the fragment is still attached.
        lifecycleScope.launch {
            if (view == null || !isAdded) return@launch
            updatePermissionState()
            if (result.isGrantedAll) {
                contentFragment.refreshAdapter()
            }
            updatePermissionState()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = MakePackGalleryBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupContent()
        portal = arguments?.getString("portal") ?: "Unknown"
        EventTracker.logEventWithParams(
            "NGallery_Open", mapOf("portal" to portal)
        )
        EventTracker.logEvent("NGallery_Dlg_Show")
    }

    override fun onVisibilityChanged(visible: Boolean) {

    }
}
