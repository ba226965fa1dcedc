/*
 * Builds the main hover card from a hover config that is loaded once per fragment: a row of
 * tappable items, plus two group-join styles, one of which can replace the rows. bindHoverItems
 * runs in onViewCreated. It inflates one row per visible item into honorActions and wires each row
 * to onHoverItemClick, which logs the tap and dispatches by name to a tool, a group join or an
 * external app. updateHoverVisibility runs after binding and on every resume to pick what is
 * shown.
 */
package app.ui.hover

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.analytics.EventTracker
import app.binding.HoverActionItemBinding
import app.binding.MainHoverCardFragmentBinding
import app.config.RemoteConfigManager
import app.diversion.DerivativeApp
import app.diversion.DerivativeManager
import app.media.ViewUtils
import app.group.GroupManager
import app.mainconfig.MainContentConfig
import app.mainconfig.MainHoverConfig
import com.lokiai.facetoon.R
import com.bratelio.sticker.moudle.main.config.MainHover
import com.bratelio.sticker.moudle.main.config.MainHoverRC
import com.bratelio.sticker.moudle.maker.ToolsMakerProcess

class HoverFragment : Fragment() {

    private var binding: MainHoverCardFragmentBinding? = null
    private val mainHover: MainHoverRC = MainHoverConfig.loadConfig()
    private var waClicked = false

    /**
     * Throws when binding is null, so it may only be used between onCreateView and onDestroyView.
     */
    private val requireBinding get() = binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = MainHoverCardFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Rechecked on every resume so a changed remote style or group state applies without
        // recreating the view.
        updateHoverVisibility()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindHoverItems()
    }

    private fun bindHoverItems() {
        for (item in mainHover.visibleHovers) {
            val fragment = this
            val name = item.name

            // Each row is attached to honorActions once its icon pair is known.
            val binding = HoverActionItemBinding.inflate(layoutInflater, requireBinding.honorActions, false)
            val iconRes: Int
            val shadowIconRes: Int
            // The AD item takes its icon from the DerivativeApp in item.extra and reveals the ad
            // card; the cast throws if extra holds another type.
            if (TextUtils.equals("AD", name)) {
                iconRes = (item.extra as DerivativeApp).iconRes
                shadowIconRes = R.drawable.main_more_icon_ad_shadow
                binding.adCard.visibility = View.VISIBLE
            } else {
                // Items without a known icon pair are skipped
                val icon = MainContentConfig.iconMap[name] ?: continue
                iconRes = icon.first
                shadowIconRes = icon.second
            }
            requireBinding.honorActions.addView(binding.root)
            binding.icon.setImageResource(iconRes)
            binding.shadow.setImageResource(shadowIconRes)
            // Tags the shadow with the item name, so for example Cut becomes Cut_shadow.
            binding.shadow.tag = name + "_shadow"
            binding.container.setOnClickListener {
                // name and item are per-iteration vals, so each listener dispatches for its own
                // row.
                onHoverItemClick(name, fragment, item, it)
            }
        }
        // One listener is shared by both group styles and both join buttons, so all four views
        // start the same join flow.
        val onGroupClickListener = View.OnClickListener {
            onGroupHoverClick(this, it)
        }
        requireBinding.hoverWagroupStyle1.setOnClickListener(onGroupClickListener)
        requireBinding.hoverWagroupStyle2.setOnClickListener(onGroupClickListener)
        requireBinding.btnJoinNow1.setOnClickListener(onGroupClickListener)
        requireBinding.btnJoinNow2.setOnClickListener(onGroupClickListener)
        // Sets the initial visibility as soon as the rows exist; onResume repeats it later.
        updateHoverVisibility()
    }

    private fun onHoverItemClick(name: String, context: HoverFragment, item: MainHover, it: View) {
        // Drops rapid repeated taps, as judged by ViewUtils.isFastClick, before any logging.
        if (ViewUtils.isFastClick(it)) return
        EventTracker.logEventWithParams("MainHover_Item_Click", mapOf("portal" to name))
        // A name that matches none of these seven branches is logged above but otherwise ignored.
        when (name) {
            "WA" -> {
                EventTracker.logEvent("MainHover_Wa_Click")
                // Passes the host activity, which is null if the fragment is detached; the
                // callback marks waClicked.
                GroupManager.runOrJoin(context.activity) {
                    context.waClicked = true
                }
            }

            "AD" -> {
                val url = DerivativeManager.newBuilder()
                    .app((item.extra as DerivativeApp).packageName)
                    .source("Hover")
                    .build()
                context.context?.let {
                    DerivativeManager.open(it, url, true)
                }
            }

            "Cut" -> {
                // The tool branches call requireActivity or requireContext, which throw if the
                // fragment is detached when the tap arrives.
                ToolsMakerProcess.create().openMask(context.requireActivity(), "Hover")
            }

            "Meme" -> {
                ToolsMakerProcess.create().openMeme(context.requireActivity(), "Hover")
            }

            "Text" -> {
                ToolsMakerProcess.create().openText(
                    context.requireActivity(),
                    null,
                    "Hover"
                )
            }

            "Emotion" -> {
                ToolsMakerProcess.create().openEmotion(context.requireContext(), "Hover")
            }

            "NGallery" -> {
               ToolsMakerProcess.create().openNGalleryFromActivity(context.requireActivity(), "Hover")
            }
        }
    }

    /**
     * The fragment argument supplies only its activity; the tracking event is logged inside
     * runOrJoin's callback rather than on every tap.
     */
    private fun onGroupHoverClick(view: HoverFragment, it: View) {
        GroupManager.runOrJoin(view.activity) {
            trackGroupHoverClick()
        }
    }

    private fun trackGroupHoverClick() {
        EventTracker.logEvent("Group_Hover_Click")
    }

    private fun updateHoverVisibility() {
        val style = RemoteConfigManager.getInstance().getGroupHoverStyle()
        // Group styles apply only with groups enabled and a style above 0; style 3 hides the rows
        // but changes neither group view.
        if (GroupManager.isGroupEnabled() && style > 0) {
            EventTracker.logEvent("Group_Hover_Show")
            requireBinding.honorActions.visibility = View.GONE
            if (style.toInt() == 1) {
                requireBinding.hoverWagroupStyle1.visibility = View.VISIBLE
                requireBinding.hoverWagroupStyle2.visibility = View.GONE
            } else if (style.toInt() == 2) {
                requireBinding.hoverWagroupStyle1.visibility = View.GONE
                requireBinding.hoverWagroupStyle2.visibility = View.VISIBLE
            }
        } else {
            // Otherwise the item rows show and both group styles are hidden, including when style
            // is 0.
            requireBinding.honorActions.visibility = View.VISIBLE
            requireBinding.hoverWagroupStyle1.visibility = View.GONE
            requireBinding.hoverWagroupStyle2.visibility = View.GONE
        }
    }

    companion object

}
