/*
 * Opens an email chooser for sending a report. The target address is taken from the AdSession
 * found through ServiceLocator. The subject is built from string resources, and buildEmailBody
 * formats the body from the app name, version, given content and user id. Any exception is logged,
 * not thrown.
 */
package report

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import app.ads.feed.AdSession
import core.AppContext
import com.calrolin.common.utils.DensityUtils
import com.calrolin.libs.stickerpackuser.R
import com.calrolin.usercenter.UserManager
import logging.Logger
import locator.ServiceLocator

object ReportEmailSender {

    private fun buildEmailBody(
        content: String?,
        email: String,
        emailLabel: String
    ): String {
        // The builder is declared outside the try, so a failure partway returns the lines appended
        // so far instead of an empty body.
        val sb = StringBuilder()
        try {
            // This produces a line shaped like "App:\t<name>\t<versionName>(<versionCode>)"; a
            // null appName is appended as the text "null".
            sb.append(formatLabel("App"))
                .append(appName)
                .append("\t")
                .append(
                    DensityUtils.getVersionName(
                        AppContext.context
                    )
                )
                .append("(")
                .append(
                    DensityUtils.getVersionCode(
                        AppContext.context
                    )
                )
                .append(")")
                .append("\n")
            // formatLabel already ends with a tab, so the Content line has two tabs before the
            // content.
            sb.append(formatLabel("Content")).append("\t").append(content).append("\n")
            sb.append(formatLabel("UID"))
                .append(UserManager.getInstance().getUserId())
                .append("\n")
            sb.append("\n")
            sb.append("\n")
            sb.append(email).append("\n")
            // The last label has no trailing newline, so the body ends right after its tab.
            sb.append(formatLabel(emailLabel))
        } catch (e: Exception) {
            Logger.error("ReportSendEmail", e)
        }
        return sb.toString()
    }

    val appName: String?
        @Synchronized get() {
            return try {
                val context = AppContext.context
                val packageName = context.packageName
                val pm: PackageManager = context.packageManager
                val packageInfo = pm.getPackageInfo(packageName, 0)
                val labelRes = packageInfo.applicationInfo.labelRes
                // If labelRes is 0 or cannot be found, getString throws, and the catch below
                // returns null.
                context.resources.getString(labelRes)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

    @SuppressLint("IntentReset")
    fun sendReportEmail(context: Context, link: String) {
        try {
            val targetEmail = ServiceLocator.get(AdSession::class.java).iconUrl
            val emailTitle = context.resources.getString(R.string.h) + " - " +
                    context.resources.getString(R.string.y)
            val emailLabel = context.resources.getString(R.string.Z)
            val emailNotes = context.resources.getString(R.string.w)
            // The arguments are positional: link becomes content, emailLabel fills the email
            // parameter and emailNotes fills emailLabel.
            val emailBody = buildEmailBody(link, emailLabel, emailNotes)
            // With the mailto selector, only apps that handle mailto are offered, while the
            // ACTION_SEND intent still carries the address, subject and body extras.
            val emailSelector: Intent =
                Intent(Intent.ACTION_SENDTO)
                    .setData(Uri.parse("mailto:$targetEmail"))

            val emailIntent = Intent(Intent.ACTION_SEND)
            emailIntent.putExtra(
                Intent.EXTRA_EMAIL,
                arrayOf(targetEmail)
            )
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailTitle)
            emailIntent.putExtra(Intent.EXTRA_TEXT, emailBody)
            emailIntent.selector = emailSelector
            context.startActivity(Intent.createChooser(emailIntent, emailTitle))
            Logger.info(
                "ReportSendEmail",
                "content = $emailBody \nemail = $targetEmail"
            )
        } catch (e: Exception) {
            Logger.error("ReportSendEmail", e)
        }
    }

    private fun formatLabel(label: String?): String {
        return "$label:\t"
    }
}
