package feedback

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.config.RemoteConfigManager
import com.calrolin.usercenter.UserManager
import com.lokiai.facetoon.R
import logging.Logger

/** Sends the user's feedback as an email to the feedback address of the remote config. */
object FeedbackSender {

    @JvmStatic
    fun send(context: Context, content: String) {
        val email = RemoteConfigManager.getInstance().feedbackEmail
        val subject = context.getString(R.string.app_name) + " feedback"
        val body = content + "\n\nUID: " + UserManager.getInstance().userId
        // SENDTO with a mailto selector keeps the chooser to email apps; SEND carries the text.
        val intent = Intent(Intent.ACTION_SEND)
            .putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putExtra(Intent.EXTRA_TEXT, body)
        intent.selector = Intent(Intent.ACTION_SENDTO).setData(Uri.parse("mailto:$email"))
        try {
            context.startActivity(Intent.createChooser(intent, subject))
        } catch (e: Exception) {
            Logger.error("FeedbackSender", "send: ", e)
        }
    }
}
