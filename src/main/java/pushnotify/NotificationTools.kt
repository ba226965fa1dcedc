/*
 * Restyles a notification built from a push as a chat message and ties it to a dynamic
 * conversation shortcut. It reads the title and text back from a built copy of the entry's
 * builder. The text is used as both the sender's name and the message body. If the push data has
 * an image URL, the image is downloaded, copied into filesDir/images and attached as a content
 * URI. It then publishes a long-lived shortcut keyed by the title that opens FlashActivity, sets
 * the style and shortcut on the builder, and returns the same entry.
 */
@file:JvmName("NotificationTools")

package pushnotify

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.content.FileProvider
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.bumptech.glide.Glide
import com.lokiai.facetoon.R
import com.bratelio.sticker.moudle.flash.FlashActivity
import java.io.File
import logging.Logger
import kh.NotificationData
import kh.NotificationSpec

/**
 * show notification with message style
 * 图片是push的playload url，需要下载到本地
 */
@SuppressLint("UnspecifiedImmutableFlag")
fun showPushStyleNotification(context: Context, params: NotificationData, info: NotificationSpec.Entry): NotificationSpec.Entry {
    info.run {
        // The Notification is built only to read the title and text back; a missing title becomes
        // the string "null" through Kotlin's nullable toString.
        val build = builder.build()
        val title = NotificationCompat.getContentTitle(build).toString()
        val text = NotificationCompat.getContentText(build).toString()
        val remoteImage = params.getString("gcm.notification.image")
        Logger.d("NotificationTools", "showPushStyle4Noti: $title $text $remoteImage")
        val me = Person.Builder()
            .setName("Me")
            .setBot(true)
            .build()

        val sender = Person.Builder()
            .setName(text)
            .setIcon(IconCompat.createWithResource(context, R.drawable.ic_notification_sender_avatar))
            .setBot(true)
            .build()

        var localImageUri: Uri? = null
        if (!remoteImage.isNullOrEmpty()) {
            try {
                // get() blocks the calling thread until the download ends; any failure here leaves
                // localImageUri null, and the message goes out without an image.
                val imageFile = Glide.with(context).asFile().load(remoteImage).submit().get()
                val localImageFile = File(context.filesDir, "images")
                val dst = File(localImageFile, imageFile.name)
                // The copy keeps the downloaded file's name and overwrites, so a repeated image
                // replaces its earlier copy.
                imageFile.copyTo(dst, true)
                val authorities = context.packageName + ".fileProvider"
                // getUriForFile throws if no provider with this authority covers the images
                // folder; the catch absorbs that.
                localImageUri = FileProvider.getUriForFile(context, authorities, dst)
            } catch (e: Exception) {}
        }

        val messageCompat = NotificationCompat.MessagingStyle.Message(text, System.currentTimeMillis(), sender)
        localImageUri?.let { messageCompat.setData("image/*", it)}

        val messageStyle = NotificationCompat.MessagingStyle(me).addMessage(messageCompat)

        val queryIntent = Intent(Intent.ACTION_MAIN, Uri.EMPTY, context, FlashActivity::class.java)
        queryIntent.putExtra("portal", "shortcut")
        // The shortcut id is the title, so pushes with the same title update one shortcut instead
        // of adding new ones.
        val sc = ShortcutInfoCompat.Builder(context, title)
            .setShortLabel(title)
            .setIcon(IconCompat.createWithResource(context, R.drawable.ic_notification_sender_avatar))
            .setAlwaysBadged()
            .setLongLived(true)
            .setIntent(queryIntent).build()
        ShortcutManagerCompat.pushDynamicShortcut(context, sc)
        // Setting the shortcut info links the notification to that conversation shortcut.
        builder.setStyle(messageStyle)
            .setShortcutInfo(sc)
    }
    return info
}
