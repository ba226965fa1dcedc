/*
 * Shows the notification list. The view binding supplies the title bar and the RecyclerView, and a
 * NoticeListAdapter is built once in onCreate from the items that SortedSearchTagsViewModel
 * returns.
 */
package com.bratelio.sticker.moudle.message.list

import android.os.Bundle
import androidx.activity.viewModels
import app.binding.NotificationsActivityBinding
import com.lokiai.facetoon.R
import beldetro.BaseActivity
import notice.list.NoticeListAdapter
import search.sort.SortedSearchTagsViewModel

class NotificationListActivity : BaseActivity() {
    private var binding: NotificationsActivityBinding? = null
    private var adapter: NoticeListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NotificationsActivityBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        binding?.titleView?.setTitleText(resources.getString(R.string.user_notification))
        adapter = NoticeListAdapter(viewModel.loadSortedItems())
        binding?.recyclerView?.adapter = adapter
    }

    /**
     * viewModels() resolves this lazily, so reading it in onCreate after super.onCreate works even
     * though the property is declared below.
     */
    private val viewModel: SortedSearchTagsViewModel by viewModels()

}
