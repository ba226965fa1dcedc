/*
 * Shows one chat-style notification picked from a rotating list of push messages, and can cancel
 * it after a delay set in remote config. sendNotification is the entry point: it checks
 * permission, then on the main scope gets the list from getMessages, picks the entry after the
 * stored last index, tries to download the image, and posts the notification through
 * showNotification and buildNotification under id 1000. getMessages reads the list cached in
 * Prefs, or fetches it when it is missing. scheduleDismiss then queues a delayed dismiss on the
 * main handler. The dismissed flag and the Prefs keys wa_push_messages and
 * wa_push_messages_last_index are shared across calls.
 */
package app.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.content.FileProvider
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.bumptech.glide.Glide
import com.lokiai.facetoon.R
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.bratelio.sticker.http.HttpApiHelper
import com.bratelio.sticker.http.Result
import com.bratelio.sticker.http.ResultCallback
import com.bratelio.sticker.moudle.flash.FlashActivity
import com.bratelio.sticker.push.WAPushMessage
import app.media.BlockingWaiter
import app.config.RemoteConfigManager
import app.session.Prefs
import app.analytics.EventTracker
import logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.concurrent.TimeUnit

object WANotificationHelper {
    /**
     * Work started by sendNotification runs on the main thread and moves to IO only inside
     * getMessages and downloadImage.
     */
    private val scope = MainScope()
    /**
     * Main-thread handler used only by scheduleDismiss, which clears it before posting, so at most
     * one delayed dismiss is pending.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Set by dismiss and reset when a new notification is shown, so a timer that fires after a
     * manual dismiss does nothing.
     */
    private var dismissed = false


    /**
     * Tapping opens FlashActivity with the message's deep link and label. Only types 2 and 3 get
     * the messaging style, the shortcut, the color and the action buttons; every other type is a
     * plain title and text notification.
     */
    private fun buildNotification(
        context: Context, message: WAPushMessage
    ): Notification {
        val notifyIntent = Intent(context, FlashActivity::class.java)
        notifyIntent.putExtra("portal", "WASession")
        notifyIntent.putExtra("deep_link", message.deepLink)
        notifyIntent.putExtra("external_source", "push_wa")
        notifyIntent.putExtra("label", message.label)
        // The fixed request code together with FLAG_UPDATE_CURRENT reuses one PendingIntent slot.
        // Each build replaces its extras with those of the newest message.
        val contentIntent = PendingIntent.getActivity(
            context, 100, notifyIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or
                    PendingIntent.FLAG_IMMUTABLE
        )

        // Must match the channel that showNotification creates; on API 26 and above, a
        // notification posted to a missing channel is not shown.
        val channelId = "WA"
        // Build the notification
        val notificationBuilder: NotificationCompat.Builder = NotificationCompat
            .Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_stat_ic_notification)
            .setContentTitle(message.sender).setContentText(message.text)
            .setAutoCancel(true).setContentIntent(contentIntent)
            .setPriority(NotificationCompat.PRIORITY_MAX)
        if (message.type == 2 || message.type == 3) {
            // Represents the device user, whom MessagingStyle requires as its owner.
            val meUser = Person.Builder().setName("Me").setImportant(true).build()
            val avatar = IconCompat.createWithResource(context, R.drawable.ic_notification_sender_avatar)
            val sender = Person.Builder().setName(message.sender).setIcon(
                avatar
            ).setImportant(true).build()
            val democratic = NotificationCompat.MessagingStyle.Message(message.text,
                System.currentTimeMillis(), sender)
            // imageUri is set by sendNotification only when the image download succeeds.
            democratic.setData("image/*", message.imageUri)

            // Register a shortcut for the conversation
            val messageBuilder = NotificationCompat.MessagingStyle(meUser).addMessage(democratic)
            val shortcutIntent =
                Intent(Intent.ACTION_MAIN, Uri.EMPTY, context, FlashActivity::class.java)
            shortcutIntent.putExtra("portal", "shortcut")
            // The shortcut id "1" is fixed, so each push replaces the same dynamic conversation
            // shortcut instead of adding a new one.
            val shortcut = ShortcutInfoCompat.Builder(context, "1")
                .setShortLabel(message.sender)
                .setIcon(avatar)
                .setIsConversation()
                .setLongLived(true)
                .setIntent(shortcutIntent)
                .build()
            ShortcutManagerCompat.pushDynamicShortcut(context, shortcut)

            // setShortcutInfo links the notification to the conversation shortcut pushed above.
            notificationBuilder
                .setStyle(messageBuilder)
                .setColor(Color.parseColor("#005330"))
                .setShortcutInfo(shortcut)

            // Each action string becomes a button with no icon that fires the same contentIntent
            // as the notification body, so the buttons differ only by label.
            message.actions?.forEach { action ->
                val actionIntent = NotificationCompat.Action.Builder(
                    null,
                    action, contentIntent
                ).build()
                notificationBuilder.addAction(actionIntent)
            }
        }
        return notificationBuilder.build()
    }

    /**
     * The delay is in seconds, and 0 turns auto-dismiss off. For example, 30 becomes a postDelayed
     * of 30000 ms.
     */
    private fun scheduleDismiss(context: Context) {
        val dismissTime = RemoteConfigManager.getInstance().waPushDismissDelay
        if (dismissTime == 0L) {
            return
        }
        // Drops any pending dismiss from an earlier notification, so the timer restarts from the
        // latest show.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            // The dismiss event is tracked only when this timer does the cancelling.
            if (!dismissed) {
                dismiss(context)
                EventTracker.sendEvent("WA_Session_Push_Dismiss")
            } else
            // dismissed
                return@postDelayed
        }, dismissTime * 1000)
    }

    /**
     * Cancels the notification that showNotification posted with the same id. It is exposed as a
     * static method for Java callers.
     */
    @JvmStatic
    fun dismiss(context: Context) {
        Logger.d("WANotification", "dismiss notification")
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(1000)
        dismissed = true
    }

    /**
     * Glide downloads into its cache with a blocking get on IO. The file is then copied,
     * overwriting any old copy, to filesDir/images under the cache file's name and exposed through
     * FileProvider. Errors propagate, and sendNotification catches and logs them.
     */
    private suspend fun downloadImage(context: Context, imageUrl: String): Uri {
        return withContext(Dispatchers.IO) {
            val cacheFile = Glide.with(context).downloadOnly().load(imageUrl).submit().get()
            val inDir = File(context.filesDir, "images")
            val outFile = File(inDir, cacheFile.name)
            cacheFile.copyTo(outFile, true)
            FileProvider.getUriForFile(context, context.packageName + ".fileProvider", outFile)
        }
    }

    /**
     * Used only when getMessages throws. Its type of 1 gives the plain notification style.
     */
    private fun createDefaultMessage(context: Context): WAPushMessage {
        val sender = context.getString(R.string.wa_notification_sender)
        val message = context.getString(R.string.wa_notification_message)
        return WAPushMessage(1, sender, message, "", "default")
    }

    /**
     * Fetches only when the cached value is empty or "[]". A new list is stored with a three-day
     * expiry, and the last index is removed so the rotation restarts at the first message.
     * Malformed cached JSON throws up to sendNotification, which then falls back to the default
     * message.
     */
    private suspend fun getMessages(): List<WAPushMessage> {
        // Load local message
        return withContext(Dispatchers.IO) {
            val type = Moshi.Builder().build()
                .adapter<List<WAPushMessage>>(Types.newParameterizedType(List::class.java, WAPushMessage::class.java))
            var localMessages = Prefs.getInstance().getString("wa_push_messages")
            Logger.d("WANotification", "local messages: $localMessages")
            if (TextUtils.isEmpty(localMessages) || localMessages == "[]") {
                // First call or message missing
                localMessages = type.toJson(fetchMessages())
                // Cached for three days
                Prefs.getInstance().putWithExpiry("wa_push_messages", TimeUnit.DAYS.toMillis(3), localMessages)
                Prefs.getInstance().remove("wa_push_messages_last_index")
            }
            // A null parse result becomes an empty list, which sendNotification treats as nothing
            // to show.
            type.fromJson(localMessages) ?: emptyList()
        }
    }

    /**
     * Blocks the calling thread and turns the async HTTP callback into a return value through a
     * one-count latch with a timeout. It is called only from getMessages on the IO dispatcher. The
     * request asks for at most 10 messages for the current client version.
     */
    private fun fetchMessages(): List<WAPushMessage> {
        val params = mapOf<String, Any>(
            "client_ver" to RemoteConfigManager.getInstance().versionCode,
            "limit" to 10L
        )

        val latch = BlockingWaiter.newLatch(1)
        val holder = BlockingWaiter.Holder<List<WAPushMessage>>()

        HttpApiHelper.getAsync("/r/u/users/suggest/wapush", params, callback = object : ResultCallback<Result> {
            override fun onSuccess(result: Result) {
                val content = result.content
                // A malformed body yields an empty list. getMessages then caches it as "[]" and
                // fetches again on the next call.
                val messages: List<WAPushMessage> = try {
                    Moshi.Builder().build()
                        .adapter<List<WAPushMessage>>(Types.newParameterizedType(List::class.java, WAPushMessage::class.java))
                        .fromJson(content) ?: emptyList()
                } catch (e: Exception) {
                    emptyList()
                }
                holder.set(messages)
                latch.countDown()
            }

            // Releases the waiting thread without setting the holder.
            override fun onFailure(result: Result) {
                latch.countDown()
            }
        })
        latch.await(10000)
        return holder.get()
    }

    @JvmStatic
    fun sendNotification(context: Context) {
        Logger.d("WANotification", "send notification")
        if (!NotificationPermissions.areEnabled(context)) {
            Logger.d("WANotification", "notifications disabled")
            return
        }
        // The whole body sits in a try block, so any failure is logged and nothing is shown.
        scope.launch {
            try {
                val messages = mutableListOf<WAPushMessage>()
                try {
                    messages.addAll(getMessages())
                } catch (e: Exception) {
                    messages.add(createDefaultMessage(context))
                }
                if (messages.isEmpty()) {
                    Logger.d("WANotification", "empty messages")
                    return@launch
                }

                // With 3 messages, a last index of 2 wraps to 0, and -1 (never stored or cleared)
                // also gives 0. A last index of 0 gives 1. If the list shrank below the stored
                // index, it wraps to 0.
                val lastIndex = Prefs.getInstance().getInt("wa_push_messages_last_index", -1)
                val index: Int = if (lastIndex >= messages.size - 1) 0 else lastIndex + 1
                val message = messages[index]
                Logger.d("WANotification", "message: message=$message, index=$index")

                // Show notification
                try {
                    // A failed download is logged, and the notification is still shown without the
                    // image.
                    message.imageUrl?.let { iconUrl ->
                        message.imageUri = downloadImage(context, iconUrl)
                    }
                } catch (e: Exception) {
                    Logger.e("WANotification", "download image error.", e)
                }
                showNotification(context, message)
                EventTracker.logEventWithParams(
                    "WA_Session_Push_Show", mapOf(
                        "portal" to message.label
                    )
                )
                // Reset here so the dismiss scheduled next applies to this notification.
                dismissed = false
                // The index is saved only after showing, so a failure earlier in this block
                // repeats the same message next time.
                Prefs.getInstance().put("wa_push_messages_last_index", index)

                // Schedule dismiss
                scheduleDismiss(context)
            } catch (e: Exception) {
                Logger.e("WANotification", "send notification error.", e)
            }
        }
    }

    /**
     * A fixed notification id means each push replaces the previous one. Calling
     * createNotificationChannel again for an existing id does not change its importance.
     */
    private fun showNotification(context: Context, message: WAPushMessage) {
        Logger.d("WANotification", "show notification")
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE)
                as NotificationManager

        val channelId = "WA"
        // NotificationChannel is new for API 26 (O) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel =
                NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(channel)
        }

        val notify = buildNotification(context, message)
        notificationManager.notify(1000, notify)
    }

}
