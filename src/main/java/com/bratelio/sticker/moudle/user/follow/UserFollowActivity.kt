/*
 * Shows one user's follow list in a full-screen activity. newInstance packs the user id, the
 * following flag and a portal string into Intent extras. onCreate reads the id and flag back and
 * puts a UserFollowListFragment built from them into content_container.
 */
package com.bratelio.sticker.moudle.user.follow

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.binding.ActivityUserFollowBinding
import com.lokiai.facetoon.R
import beldetro.BaseActivity

class UserFollowActivity : BaseActivity() {

    companion object {

        fun newInstance(context: Context, userId: String, following: Boolean, portal: String) : Intent {
            val intent = Intent(context, UserFollowActivity::class.java)
            intent.putExtra("user_id", userId)
            intent.putExtra("following", following)
            intent.putExtra("portal", portal)
            return intent
        }
    }

    private lateinit var activityUserFollowBinding : ActivityUserFollowBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        setFullScreenMode(true)
        super.onCreate(savedInstanceState)
        activityUserFollowBinding = ActivityUserFollowBinding.inflate(layoutInflater)
        setContentView(activityUserFollowBinding.root)

        // The !! throws if the intent has no user_id; newInstance always sets it, so launching
        // through newInstance avoids this.
        val userId = intent.getStringExtra("user_id")!!
        val following = intent.getBooleanExtra("following", false)
        val portal = intent.getStringExtra("portal")

        supportFragmentManager.beginTransaction()
            .replace(R.id.content_container, UserFollowListFragment.newInstance(userId, following))
            .commit()
    }
}
