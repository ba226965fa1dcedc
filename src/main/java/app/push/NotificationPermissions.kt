package app.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.analytics.EventTracker
import app.media.ImageLoader
import callback.BitmapCallback
import com.bratelio.sticker.moudle.flash.FlashActivity
import com.lokiai.facetoon.R
import core.AppContext
import logging.Logger

/**
 * Posts the app's push notifications (when the user allows them): title, text and, once loaded,
 * the picture; a tap opens the given intent (the launcher with the push's extras).
 */
object NotificationPermissions {
    private const val TAG = "NotificationPermissions"

    @JvmStatic
    fun areEnabled(context: Context): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()

    /** The daily default push: its tap opens the launcher, which routes the deep link. */
    @JvmStatic
    fun showNotification(id: Int, title: String, content: String, imageUrl: String?, deepLink: String?) {
        val context = AppContext.getContext()
        val intent = Intent(context, FlashActivity::class.java)
            .setAction(Intent.ACTION_MAIN)
            .putExtra("push", true)
        deepLink?.let { intent.putExtra("deep_link", it) }
        show(context, 0, title, content, null, imageUrl, "default", id, intent, "default")
    }

    @JvmStatic
    fun show(
        context: Context, style: Int, title: String?, text: String?, icon: String?, image: String?,
        channel: String, id: Int, intent: Intent, source: String,
    ) {
        if (!areEnabled(context)) {
            Logger.d(TAG, "notifications off, $source push dropped")
            return
        }
        if (image.isNullOrEmpty()) {
            post(context, style, title, text, null, channel, id, intent, source)
            return
        }
        ImageLoader.fetchBitmap(image, object : BitmapCallback {
            override fun onSuccess(bitmap: Bitmap) = post(context, style, title, text, bitmap, channel, id, intent, source)

            override fun onFailure() = post(context, style, title, text, null, channel, id, intent, source)
        })
    }

    private fun post(
        context: Context, style: Int, title: String?, text: String?, picture: Bitmap?,
        channel: String, id: Int, intent: Intent, source: String,
    ) {
        val manager = NotificationManagerCompat.from(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(channel) == null) {
            manager.createNotificationChannel(NotificationChannel(channel, channel, NotificationManager.IMPORTANCE_DEFAULT))
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val pending = PendingIntent.getActivity(
            context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val builder = NotificationCompat.Builder(context, channel)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(title)
            .setContentText(text)
            .setAutoCancel(true)
            .setContentIntent(pending)
        if (picture != null) {
            builder.setLargeIcon(picture)
            if (style != 0) {
                builder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(picture))
            }
        }
        try {
            manager.notify(id, builder.build())
            EventTracker.logEvent("Noti_Show_$source")
        } catch (e: SecurityException) {
            Logger.w(TAG, "not allowed to notify: ${e.message}")
        }
    }
}
