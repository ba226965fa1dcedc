/*
 * Shows a system notification for a social message, using the message cover as the large icon.
 * notifyMessage starts an asynchronous bitmap load. If the load fails, the callback falls back to
 * the launcher icon, so a notification is shown either way. showNotification builds a tap intent
 * that carries the message to UserNotificationHandlerActivity, registers the channel on Android O
 * and newer, and posts the notification.
 */
package app.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import core.AppContext
import app.grid.SearchTagItem
import callback.BitmapCallback
import app.media.ImageLoader
import com.lokiai.facetoon.R
import com.bratelio.sticker.moudle.message.function.UserNotificationHandlerActivity

class PushNotifier {
    companion object {

        fun notifyMessage(bean: SearchTagItem) {
            ImageLoader.fetchBitmap(bean.getCover(), ImageLoadCallback(bean))
        }

        private class ImageLoadCallback(private val bean: SearchTagItem) :
            BitmapCallback {
            override fun onSuccess(bitmap: Bitmap) {
                createChannel()
                showNotification(bean, bitmap)
            }

            override fun onFailure() {
                createChannel()
                val icon = BitmapFactory.decodeResource(
                    AppContext.getContext().resources, R.mipmap.ic_launcher
                )
                showNotification(bean, icon)
            }
        }

        /**
         * Returns null below Android O, where channels do not exist, and the caller then skips
         * registration; the returned object only takes effect once passed to the notification
         * manager.
         */
        fun createChannel(): NotificationChannel? {
            var channel: NotificationChannel? = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                channel = NotificationChannel(CHANNEL_ID, "firebase", NotificationManager.IMPORTANCE_HIGH)
                channel.enableLights(true)
                channel.setShowBadge(true)

            }
            return channel
        }


        private fun showNotification(bean: SearchTagItem, icon: Bitmap) {
            val context = AppContext.getContext()
            // 创建PendingIntent以在点击通知时启动应用
            val intent =
                Intent(context, UserNotificationHandlerActivity::class.java)
            intent.putExtra("bean", bean)
            // FLAG_CANCEL_CURRENT with the fixed request code 1 replaces any earlier pending
            // intent for this activity, so the extra holds the newest bean; FLAG_IMMUTABLE is
            // required on Android 12 and later.
            val pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)

            val builder = NotificationCompat.Builder(
                context, "firebase"
            )
                .setLargeIcon(icon)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Someone@you")
                .setContentText(bean.getContent())
                .setChannelId(CHANNEL_ID)
                .setAutoCancel(true) // 点击后自动取消通知
                .setContentIntent(pendingIntent) // 设置点击通知时的行为
                .setPriority(NotificationCompat.PRIORITY_HIGH)

            val notification: Notification = builder.build()
            val manager = NotificationManagerCompat.from(AppContext.getContext())

            createChannel()?.let {
                manager.createNotificationChannel(it)
            }
            // The notification id is drawn from RandomUtils with bounds 0 and 1000 rather than
            // fixed, so a new message usually appears alongside earlier ones instead of replacing
            // them.
            manager.notify(com.calrolin.common.utils.RandomUtils.nextInt(0, 1000), notification)
        }


        private const val CHANNEL_ID = "default"
    }
}
