package dialog

import androidx.fragment.app.FragmentActivity
import com.calrolin.usercenter.UserManager

/** Shows the login sheet over an activity, unless a user is already signed in. */
object LoginDialogHelper {

    @JvmStatic
    fun show(activity: FragmentActivity) {
        if (UserManager.getInstance().isLoggedIn()) return
        UserManager.showLoginDialog(activity.supportFragmentManager, 0, "PgcList", null)
    }
}
