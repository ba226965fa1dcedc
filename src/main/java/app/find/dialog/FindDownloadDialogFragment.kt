package app.find.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.binding.FindDownloadFragmentBinding
import beldetro.BaseDialogFragment
import helper.WhatsAppPackageCheck

/**
 * "How to find" guide after a download (of a pack or a sticker): the steps to the stickers in
 * WhatsApp, a button that opens WhatsApp, and close.
 */
class FindDownloadDialogFragment : BaseDialogFragment() {
    private var binding: FindDownloadFragmentBinding? = null

    companion object {
        fun show(manager: FragmentManager, isPack: Boolean, portal: String?) {
            FindDownloadDialogFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("isPack", isPack)
                    putString("portal", portal)
                }
            }.show(manager, "find_download")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FindDownloadFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bd = binding ?: return
        bd.bgClose.setOnClickListener { dismissAllowingStateLoss() }
        bd.icClose.setOnClickListener { dismissAllowingStateLoss() }
        bd.open.setOnClickListener {
            requireContext().packageManager.getLaunchIntentForPackage(WhatsAppPackageCheck.WHATSAPP_PACKAGE)
                ?.let { startActivity(it) }
            dismissAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
