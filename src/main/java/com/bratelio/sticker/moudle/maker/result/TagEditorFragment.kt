/*
 * Edits the tags of one image: the url and tag list from the arguments are handed to a child
 * TagSelectFragment hosted in this fragment's own container. The Done button forwards to the
 * child's onDoneClick, and the back button defers to the activity's back handling. Whenever the
 * fragment stops, the child's current tags are pushed into the activity-scoped SaveViewModel.
 */
package com.bratelio.sticker.moudle.maker.result

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.analytics.EventTracker
import app.binding.EditorSaveTagBinding
import com.lokiai.facetoon.R
import sticker.save.SaveViewModel
import tagselect.TagSelectFragment

class TagEditorFragment : Fragment() {
    /**
     * Both stay null if the fragment was created without arguments; they are passed unchanged to
     * the child as "photo_url" and "photo_tags".
     */
    private var url: String? = null
    private var tags: ArrayList<String>? = null

    private var binding: EditorSaveTagBinding? = null

    companion object {
        fun newInstance(param1: String, param2: ArrayList<String>): TagEditorFragment {
            val fragment = TagEditorFragment()
            val args = Bundle()
            args.putString("url", param1)
            args.putStringArrayList("tags", param2)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Scoped to the host activity, so the updates made in onStop are visible to other fragments of
     * that activity that use SaveViewModel.
     */
    private val viewModel: SaveViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            url = it.getString("url")
            tags = it.getStringArrayList("tags")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = EditorSaveTagBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view while on a back stack, so the binding is dropped here
        // and dereferenced only between onCreateView and this call.
        binding = null
    }

    private var tagSelectFragment: TagSelectFragment? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupChildFragment()
        EventTracker.sendEvent("EditorSave_Tag_Open")
    }

    private fun setupChildFragment() {
        // After recreation, the child manager has already restored the TagSelectFragment, so it is
        // reused instead of a second one being added.
        val restored = childFragmentManager.findFragmentById(R.id.container) as? TagSelectFragment
        if (restored != null) {
            tagSelectFragment = restored
        } else {
            val selectFragment = TagSelectFragment()
            val args = Bundle()
            args.putString("photo_url", url)
            args.putStringArrayList("photo_tags", tags)
            selectFragment.arguments = args
            tagSelectFragment = selectFragment

            childFragmentManager.beginTransaction().run {
                replace(R.id.container, selectFragment)
                commit()
            }
        }

        // binding is non-null here because this method runs from onViewCreated.
        binding!!.doneBtn.setOnClickListener {
            tagSelectFragment?.onDoneClick()
            EventTracker.sendEvent("EditorSave_Tag_Done")
        }
        binding!!.backBtn.setOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    /**
     * Runs on every stop, including when back pops this fragment or the app goes to the
     * background, so the child's current tags reach the view model even if Done was never pressed.
     */
    override fun onStop() {
        super.onStop()
        val selectFragment = tagSelectFragment
        if (selectFragment != null) {
            val photoItems = selectFragment.tags
            viewModel.updateItems(photoItems)
        }
    }
}
