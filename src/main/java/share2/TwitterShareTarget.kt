/*
 * Holds only Twitter's package id, icon and labels; it is open so that TwitterActivityShareTarget
 * can add the share behavior.
 */
package share2

import com.lokiai.facetoon.R
import user.hub.UserHub

open class TwitterShareTarget : UserHub {
    override val userId: String
        get() = "com.twitter.android"

    override val iconRes: Int
        get() = R.drawable.icon_brand_twitter

    override val text: String
        get() = "TWT"
    override val nickname: String
        get() = "Twitter"
}
