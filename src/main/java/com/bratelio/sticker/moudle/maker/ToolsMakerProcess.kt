/*
 * Carries one maker session (an id, the chosen tool, the entry portal, bit flags and an extras
 * Bundle) and starts the matching editor screen while sending analytics. Most open methods store
 * the tool name and portal on this object, load fonts, send a "Tool_Open" event and pass this same
 * object to the screen they launch. Later screens can then read the session and call reportFinish
 * with the stored tool. The companion also serves as the Parcelable creator and routes deep links
 * and recommendation keys to new sessions. Fields are written to and read from a Parcel in a fixed
 * order that both sides must share.
 */
package com.bratelio.sticker.moudle.maker

import app.analytics.EventParams
import app.analytics.EventTracker
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.sticker.api.OnlineStickerApi
import com.calrolin.common.data.JsonModels
import com.bratelio.sticker.feature.FontManager
import com.bratelio.sticker.moudle.maker.anim.RalmeLixActivity
import com.bratelio.sticker.moudle.maker.anim.crop.FreeHandCroppingActivity
import com.bratelio.sticker.moudle.maker.emotion.EmotionEditorActivity
import com.bratelio.sticker.moudle.maker.meme.MEMEActivity
import com.bratelio.sticker.moudle.maker.result.EditorSaveActivity
import com.bratelio.sticker.moudle.maker.sticker.StickerEditorChooserActivity
import com.bratelio.sticker.moudle.maker.text.TextMakerActivity
import com.bratelio.sticker.pojo.VirtualSticker
import app.extensions.launchInLifecycle
import gallery.GalleryContentFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import loading.LoadingDialog
import java.util.UUID

class ToolsMakerProcess : Parcelable {
    /**
     * A new random id for each instance; it is parceled, so a session rebuilt from a Parcel keeps
     * the id of the one that was written.
     */
    var uuid: String = UUID.randomUUID().toString()
    /**
     * Empty until an open method sets it; openDiy treats empty as the start of a DIY session, and
     * reportFinish maps this value to an event name.
     */
    var tool: String = ""
    var portal: String = ""
    /**
     * Bit set that addFlag combines and hasFlag tests; toString lists bits 1, 2, 4, 8 and 64 under
     * their labels.
     */
    var flags: Int = 0
    /**
     * Free-form values; openNGallery reads "meme_tag" from here and forwards it to the gallery.
     */
    var extras = Bundle()

    @JvmOverloads
    fun openVirtualSticker(
        context: Context,
        fragment: Fragment? = null,
        path: String,
        classification: String,
        portal: String,
        tags: ArrayList<String>? = null
    ) {
        // Wraps the path as a JsonModels so a local sticker takes the same DIY route as a fetched
        // one.
        val json = VirtualSticker(path)
        openDiy(context, fragment, json, classification, portal, tags)
    }

    @JvmOverloads
    fun <T : JsonModels> openDiy(
        context: Context,
        fragment: Fragment? = null,
        json: T,
        classification: String,
        portal: String,
        tags: List<String>? = null
    ) {

        // Only a session with no tool yet becomes DIY and takes the given portal; a session
        // started elsewhere, such as the gallery, keeps its own tool and portal.
        if (TextUtils.isEmpty(tool)) {
            tool = "DIY"
            this.portal = portal
        }
        FontManager.loadFont()
        // A gallery session has already sent its "Ngallery" open event, so the DIY open event is
        // skipped for it.
        if (!("NGallery" == tool)) {
            reportOpen("Diy")
        }
        // The launched screen receives this object, so its flags and extras travel with the
        // request.
        RalmeLixActivity.launch(context, fragment, json, classification, portal, tags, this)
    }

    fun openText(context: Context, text: String?, portal: String) {
        tool = "Text"
        this.portal = portal
        FontManager.loadFont()
        reportOpen("Text")
        TextMakerActivity.start(context, text, portal, this)
    }

    fun openMake(activity: FragmentActivity, portal: String) {

    }

    fun openAniText(activity: FragmentActivity, portal: String) {
        tool = "Anitext"
        this.portal = portal
        reportOpen("AniText")
    }

    @JvmOverloads
    fun openNGallery(manager: FragmentManager?, portal: String) {
        FontManager.loadFont()
        // With no manager nothing happens: no event is sent, and tool and portal stay as they
        // were.
        if (manager != null) {
            try {
                // The open event goes out before the fragment is built, so it is recorded even
                // when showing fails and the exception is only printed.
                reportOpen("Ngallery")
                val gallery = GalleryContentFragment()
                tool = "NGallery"
                this.portal = portal
                val arguments = Bundle()
                arguments.putString("portal", portal)
                arguments.putString(
                    "meme_tag",
                    extras.getString("meme_tag")
                )
                // The gallery receives this session under "process". The tool is set to "NGallery"
                // just above, so a DIY editor opened from the gallery skips its own open event.
                arguments.putParcelable("process", this)
                gallery.arguments = arguments
                // showNow commits the dialog fragment immediately instead of queueing the
                // transaction.
                gallery.showNow(manager, "gallery_editor")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun openEmotion(context: Context, portal: String) {
        tool = "Emotion"
        this.portal = portal
        FontManager.loadFont()
        reportOpen("Emotion")
        EmotionEditorActivity.start(context, portal, this)
    }

    fun openMeme(context: Context, portal: String) {
        tool = "Meme"
        this.portal = portal
        FontManager.loadFont()
        reportOpen("MEME")
        MEMEActivity.start(context, portal, this)
    }

    fun openMask(context: Context, portal: String) {
        tool = "Mask"
        this.portal = portal
        FontManager.loadFont()
        reportOpen("Mask")
        StickerEditorChooserActivity.start(
            context,
            portal,
            1,
            this
        )
    }

    /**
     * Event portal names have their own spelling, e.g. "Ngallery" here versus the stored tool
     * "NGallery".
     */
    private fun reportOpen(repPortal: String) {
        EventTracker.sendEvent("Tool_Open", EventParams.factory.putPortal(repPortal))
    }

    fun reportFinish(portal: String) {
        // Maps stored tool names to event names. Any other value, including "DIY" and "NGallery",
        // returns without sending. Example: reportFinish("Meme") sends Tool_Finish with portal
        // "MEME".
        val portalParam = when (portal) {
            "Text" -> "Text"
            "Anitext" -> "AniText"
            "Emotion" -> "Emotion"
            "Mask" -> "Mask"
            "Meme" -> "MEME"
            "MixSticker" -> "MixEmoji"
            else -> return
        }
        EventTracker.sendEvent("Tool_Finish", EventParams.factory.putPortal(portalParam))
    }

    fun openNGalleryFromActivity(activity: FragmentActivity?, portal: String) {
        // A null activity opens nothing.
        activity?.let {
            openNGallery(it.supportFragmentManager, portal)
        }
    }

    fun addFlag(newFlag: Int): ToolsMakerProcess {
        // OR keeps bits already set: starting from 0, addFlag(64) gives 64 and then addFlag(1)
        // gives 65. Returns this so calls can be chained.
        this.flags = this.flags or newFlag
        return this
    }

    /**
     * True only when every bit of the argument is set: with flags 64, hasFlag(64) is true but
     * hasFlag(65) is false.
     */
    fun hasFlag(flag: Int): Boolean = (this.flags and flag) == flag

    override fun toString(): String {
        return "$tool -> $portal \nEXTRA_FLAG_NGALLERY_NOT_RESULT_MODE      -> ${hasFlag(1)}" +
            " \nEXTRA_FLAG_NGALLERY_MAKE_MORE_FINISH     -> ${hasFlag(2)}" +
            " \nEXTRA_FLAG_NGALLERY_MAKE_MORE_REOPEN     -> ${hasFlag(4)}" +
            " \nEXTRA_FLAG_NGALLERY_CLOSE_OPEN_ACTIVITY  -> ${hasFlag(8)}" +
            " \nEXTRA_FLAG_MIX_FORCE_PATH_AND_NULL_STYLE -> ${hasFlag(64)} \n"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This order must match createFromParcel: uuid, tool, portal, flags, extras.
        dest.writeString(uuid)
        dest.writeString(tool)
        dest.writeString(portal)
        dest.writeInt(this.flags)
        dest.writeBundle(extras)
    }

    companion object CREATOR : Parcelable.Creator<ToolsMakerProcess> {
        @JvmStatic
        fun openDeeplink(context: Context, uri: Uri, portal: String) {
            // Tools need a FragmentActivity; any other context ends the call silently.
            val activity = context as? FragmentActivity ?: return
            val paths = uri.pathSegments
            // The second path segment picks the tool. For example, the path /tools/meme gives
            // segments [tools, meme] and the target "meme". Shorter paths, an empty second segment
            // or a target not matched below do nothing.
            if (paths == null || paths.size < 2 || TextUtils.isEmpty(paths?.get(1))) {
                return
            }
            val target = paths[1]
            // Runs as a coroutine tied to the activity's lifecycle, which lets the diy branch
            // suspend while it fetches.
            context.launchInLifecycle {
                when (target) {
                    "ngallery" -> {
                        ToolsMakerProcess().openNGalleryFromActivity(activity, portal)
                    }
                    "emotion" -> {
                        ToolsMakerProcess().openEmotion(activity, portal)
                    }
                    "make" -> {
                        ToolsMakerProcess().openMake(activity, portal)
                    }
                    "meme" -> {
                        ToolsMakerProcess().openMeme(activity, portal)
                    }
                    "text" -> {
                        val text = uri.getQueryParameter("text")
                        ToolsMakerProcess().openText(activity, text, portal)
                    }
                    "mask" -> {
                        ToolsMakerProcess().openMask(activity, portal)
                    }
                    "anitext" -> {
                        ToolsMakerProcess().openAniText(activity, portal)
                    }
                    "diy" -> {
                        // The dialog covers the fetch and is dismissed after withContext returns,
                        // whether or not a sticker was found.
                        LoadingDialog.show(activity, false)
                        withContext(Dispatchers.IO) {
                            // A missing id skips the fetch, so info stays null and the load-error
                            // event is logged.
                            val id = uri.getQueryParameter("id")
                            val info = id?.let {
                                OnlineStickerApi.fetchStickerInfo(it, 10 * 1000L)
                            }
                            if (info != null) {
                                // 64: force path and null style in the mix editor
                                ToolsMakerProcess().addFlag(64)
                                    .openDiy(context, null, info, "diy", portal)
                            } else {
                                EventTracker.logEventWithParams("External_Open_Load_Error", mapOf("portal" to portal))
                            }
                        }
                        LoadingDialog.dismiss(activity)
                    }
                }
            }
        }

        /**
         * Only "_MEME" and "_NGALLERY" are handled; an empty key returns false at once, and the
         * other tools need a FragmentActivity context.
         */
        fun openRecommend(context: Context, recommend: String, portal: String): Boolean {
            if (TextUtils.isEmpty(recommend)) {
                return false
            }
            var opened = false
            context.launchInLifecycle {
                if (recommend == "_MEME") {
                    val activity = context as? FragmentActivity
                    if (activity != null) {
                        ToolsMakerProcess().openMeme(activity, portal)
                        opened = true
                    }
                } else if (recommend == "_NGALLERY") {
                    val activity = context as? FragmentActivity
                    if (activity != null) {
                        ToolsMakerProcess().openNGallery(activity.supportFragmentManager, portal)
                        opened = true
                    }
                }
            }
            return opened
        }

        override fun createFromParcel(source: Parcel): ToolsMakerProcess {
            val maker = ToolsMakerProcess()
            // A null string reads back as empty and a missing Bundle as a new one, so no field is
            // null after unparceling.
            maker.uuid = source.readString().orEmpty()
            maker.tool = source.readString().orEmpty()
            maker.portal = source.readString().orEmpty()
            maker.flags = source.readInt()
            maker.extras = source.readBundle() ?: Bundle()
            return maker
        }

        override fun newArray(size: Int): Array<ToolsMakerProcess?> {
            return arrayOfNulls(size)
        }

        /**
         * Java-friendly factory for a new session with a fresh uuid and no tool.
         */
        @JvmStatic
        fun create(): ToolsMakerProcess = ToolsMakerProcess()
    }

    fun openEditorSave(
        context: Context,
        dataList: ArrayList<String>,
        tags: ArrayList<String>,
        templateIds: ArrayList<String>,
        classification: String,
        portal: String,
        importData: String? = null,
        nextStepParams: String? = null,
        fromSource:String? = null
    ) {
        // Forwards every argument and this session to the save screen; tool and portal are left
        // unchanged here.
        EditorSaveActivity.start(
            context,
            dataList,
            tags,
            templateIds,
            classification,
            portal,
            importData,
            nextStepParams,
            fromSource,
            this
        )
    }

    fun openFreeHandCrop(context: Context, uri: Uri, classification: String, portal: String) {
        // Reported under its own event name, while the stored tool and portal stay as they were.
        reportOpen("NGallery_Simple")
        FreeHandCroppingActivity.start(context, uri, this, classification, portal)
    }
}
