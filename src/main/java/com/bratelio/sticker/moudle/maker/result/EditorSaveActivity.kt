/*
 * Opens the save screen for maker results. The static start call packs the result paths, optional
 * tags, template ids, background and style values and a process object into Intent extras.
 * onCreate unpacks them into an EditorSaveFragment placed in R.id.container under the tag
 * "result". showTagEditor later hides that fragment and stacks a TagEditorFragment over it on the
 * back stack, so it relies on onCreate having set resultFragment first.
 */
package com.bratelio.sticker.moudle.maker.result

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import app.analytics.EventTracker
import beldetro.BaseActivity
import app.binding.ActivityEditorSaveBinding
import com.lokiai.facetoon.R
import com.bratelio.sticker.moudle.maker.ToolsMakerProcess
import logging.Logger
import tracking.EventBuilder

class EditorSaveActivity : BaseActivity() {
    /**
     * Falls back to "Unknown" when the launching intent has no portal extra; here it is used only
     * for the open event.
     */
    private var portal = "Unknown"
    private lateinit var binding: ActivityEditorSaveBinding

    /**
     * Set in onCreate on every creation, then swapped for the restored instance after recreation;
     * showTagEditor dereferences it with !!.
     */
    private var resultFragment: EditorSaveFragment? = null

    companion object {
        fun start(
            context: Context,
            dataList: ArrayList<String>,
            tags: ArrayList<String>,
            templateIds: ArrayList<String>,
            classification: String,
            portal: String,
            bgId: String?,
            bgPath: String?,
            styleTid: String?,
            process: ToolsMakerProcess
        ) {
            Logger.debug(
                "EditSave",
                " \ndataList       -> $dataList" +
                    "\ntags           -> $tags" +
                    "\ntempIds        -> $templateIds" +
                    "\nbgId        -> $bgId" +
                    "\nbgPath        -> $bgPath" +
                    "\nstyleTid        -> $styleTid" +
                    "\nclassification -> $classification" +
                    "\nportal         -> $portal" +
                    "\nextraFlags     -> $process\n"
            )
            // Only portal, data and process are always written. Every other extra is skipped when
            // empty, so onCreate's hasExtra checks and null reads treat it as absent.
            val intent = Intent(context, EditorSaveActivity::class.java)
            intent.putExtra("portal", portal)
            intent.putExtra("data", dataList)
            if (tags.isNotEmpty()) {
                intent.putExtra("tags", tags)
            }
            if (templateIds.isNotEmpty()) {
                intent.putExtra("templateIds", templateIds)
            }
            if (!TextUtils.isEmpty(classification)) {
                intent.putExtra("classification", classification)
            }
            if (!TextUtils.isEmpty(bgPath)) {
                intent.putExtra("bg_path", bgPath)
            }
            if (!TextUtils.isEmpty(bgId)) {
                intent.putExtra("bg_id", bgId)
            }
            if (!TextUtils.isEmpty(styleTid)) {
                intent.putExtra("style_tid", styleTid)
            }
            // When process does not implement Parcelable, the cast yields null and onCreate reads
            // the extra back as a null ToolsMakerProcess.
            intent.putExtra("process", process as? Parcelable)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setWindowBackgroundEnabled(true)
        super.onCreate(savedInstanceState)
        portal = intent.getStringExtra("portal") ?: "Unknown"
        binding = ActivityEditorSaveBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setPageName("EditorSave")
        EventTracker.logEventWithParams("EditorSave_Open", EventBuilder.newBuilder().put("portal", portal).build())

        // Tags and ids default to empty lists, so a missing or empty extra reaches the fragment as
        // an empty list rather than null; the data extra, by contrast, must be present because it
        // is read with !!.
        val tags = ArrayList<String>()
        val ids = ArrayList<String>()
        if (intent.hasExtra("tags")) {
            intent.getStringArrayListExtra("tags")?.takeIf { it.isNotEmpty() }?.let {
                tags.addAll(it)
            }
        }
        if (intent.hasExtra("templateIds")) {
            intent.getStringArrayListExtra("templateIds")?.takeIf { it.isNotEmpty() }?.let {
                ids.addAll(it)
            }
        }
        // portal comes from the raw extra, not the "Unknown" fallback above.
        resultFragment = EditorSaveFragment.newInstance(
            data = intent.getStringArrayListExtra("data")!!,
            tags = tags,
            templateIds = ids,
            classification = intent.getStringExtra("classification") ?: "",
            portal = this.intent.getStringExtra("portal")!!,
            bgId = this.intent.getStringExtra("bg_id"),
            bgPath = this.intent.getStringExtra("bg_path"),
            styleTid = this.intent.getStringExtra("style_tid"),
            process = intent.getParcelableExtra<Parcelable>("process") as ToolsMakerProcess?
        )
        // A fresh fragment is built above on every call. After recreation, the one the
        // FragmentManager restored under "result" wins and the fresh one is discarded, so no
        // second copy is added to the container.
        val restored = supportFragmentManager.findFragmentByTag("result") as? EditorSaveFragment
        if (savedInstanceState != null && restored != null) {
            resultFragment = restored
        } else {
            supportFragmentManager.beginTransaction().apply {
                // replace removes whatever is already in the container before adding the result
                // fragment with the "result" tag that the lookup above searches for.
                replace(R.id.container, resultFragment!!, "result")
                commit()
            }
        }
    }

    /**
     * The result fragment is hidden rather than removed, so its state and view survive. Pressing
     * back pops this transaction, which removes the tag editor and shows the result fragment
     * again.
     */
    fun showTagEditor(url: String, tags: ArrayList<String>) {
        supportFragmentManager.beginTransaction().apply {
            hide(resultFragment!!)
            val tagEditor = TagEditorFragment.newInstance(url, tags)
            add(R.id.container, tagEditor)
            show(tagEditor)
            addToBackStack(null)
            commit()
        }
    }
}
