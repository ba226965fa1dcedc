/*
 * Shows the DraraTix Compose content and reports the user's choice back through the Fragment
 * Result API. Both callbacks log the choice and post a Bundle under REQUEST_KEY. The Bundle's
 * KEY_NOTI entry holds ALLOW or LATER as a Serializable enum. The fragment does not remove itself
 * after posting, so the listener decides what happens next.
 */
package com.bratelio.sticker.moudle.flash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import draratix.showDraraTixContent
import logging.Logger

class DraraTixFragment : Fragment() {

    companion object {}

    enum class DraraTixResult {
        ALLOW, LATER
    }

    /**
     * Returns a ComposeView instead of inflating a layout. The two callbacks differ only in the
     * enum value stored in the result Bundle.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = ComposeView(requireContext()).also {
            it.setContent {
                showDraraTixContent(
                    onAllow = {
                        Logger.log(TAG, "onAllow: ")
                        val result = Bundle().also { bundle -> bundle.putSerializable(
                            KEY_NOTI,
                            DraraTixResult.ALLOW)
                        }
                        setFragmentResult(REQUEST_KEY, result)
                    },
                    onLater = {
                        Logger.log(TAG, "onLater: ")
                        val result = Bundle().also { bundle -> bundle.putSerializable(
                            KEY_NOTI,
                            DraraTixResult.LATER)
                        }
                        setFragmentResult(REQUEST_KEY, result)
                    }
                )
            }
        }

}

private const val TAG = "DraraTixFragment"

/**
 * Listeners must register with this key and read KEY_NOTI as a DraraTixResult.
 */
const val REQUEST_KEY = "DraraTixFragment"
const val KEY_NOTI = "DraraTixResult"
