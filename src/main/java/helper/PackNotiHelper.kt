/*
 * Finds sticker packs and boxed stickers that WhatsAppPackageCheck does not report as whitelisted,
 * draws a preview image for them and posts a notification that opens the mine page of
 * FlashActivity. Each show method calls a private bitmap builder on the IO dispatcher; a null
 * result means nothing to show and ends the call early. The method then builds the notification,
 * logs an event, deletes and recreates its channel, and posts it. The helper also enqueues the
 * PackNotiWorker check and the DownloadWorker as unique WorkManager jobs, and can delete both
 * channels.
 */
package helper

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.os.Build
import android.webkit.URLUtil
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.analytics.EventTracker
import app.media.AppConfig
import core.AppContext
import files.FileBytesReader
import logging.Logger
import app.media.BitmapUtils
import app.media.ImageLoader
import com.calrolin.common.utils.DensityUtils
import com.calrolin.common.utils.RandomUtils
import com.lokiai.facetoon.R
import com.bratelio.sticker.helper.PackNotiWorker
import com.bratelio.sticker.initializer.StickerInitializer
import com.bratelio.sticker.moudle.flash.FlashActivity
import com.bratelio.sticker.pack.PackFileUris
import com.bratelio.sticker.pojo.StickerPack
import com.bratelio.sticker.worker.DownloadWorker
import java.io.File
import java.util.Locale
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object PackNotiHelper {

    /**
     * On devices below O nothing is created, because channels do not exist there; the id must
     * match the one passed to the builder in showLargePackNoti.
     */
    private fun createPackActiveChannel(context: Context) {
        val channelId = "pack_active_noti"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name: CharSequence = "Pack Active"
            val description = "Pack Active notification"
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(channelId, name, importance)
            channel.description = description
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * Same as the pack channel, but for the sticker notification; this id string has to stay
     * identical in every place it is used.
     */
    private fun createStickerActiveChannel(context: Context) {
        val channelId = "sticker_activie_noti"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name: CharSequence = "Sticker Active"
            val description = "Sticker Active notification"
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(channelId, name, importance)
            channel.description = description
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * Packs whose identifier contains "box_separate" are left out of both the preview and the
     * count. A pack is kept only when the whitelist check fails for it.
     */
    private fun loadUnactivatedPacks(): ArrayList<StickerPack> {
        val packs = StickerPackRepository.loadPacks(true, false)
        val whitePacks = ArrayList<StickerPack>()
        for (pack in packs) {
            if (pack.identifier?.contains("box_separate") == true) continue
            if (!WhatsAppPackageCheck.isStickerPackWhitelisted(AppContext.getContext(), pack.identifier)) {
                whitePacks.add(pack)
            }
        }
        return whitePacks
    }

    /**
     * Does nothing when the pack repository is disabled; otherwise it deletes both channels by the
     * same ids used when posting.
     */
    fun removeActiveChannels() {
        if (!AppConfig.packRepository.isEnabled()) return
        val manager = NotificationManagerCompat.from(AppContext.getContext())
        val packChannel = "pack_active_noti"
        manager.deleteNotificationChannel(packChannel)
        val stickerChannel = "sticker_activie_noti"
        manager.deleteNotificationChannel(stickerChannel)
    }

    /**
     * Shows a big-picture notification.
     */
    suspend fun showLargePackNoti(context: Context = AppContext.getContext()) {
        // A null pair means there is no unactivated pack or the image could not be built, so no
        // notification and no event.
        val pair = createPackPreviewBitmap() ?: return
        val bitmap = pair.first
        val packCount = pair.second

        // Tapping the notification opens the pack list of the mine page
        val intent = Intent(context, FlashActivity::class.java).apply {
            action = Intent.ACTION_MAIN
            putExtra("deep_link", "meme://sticker.style/m/mine?tab=pack")
            putExtra("pack_active", "Pack")
        }
        // The two notifications differ only in extras, and extras are not used to match
        // PendingIntents, so request codes 1 and 0 keep them apart; FLAG_CANCEL_CURRENT makes the
        // latest extras win.
        val pendingIntent = PendingIntent.getActivity(
            context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val builder = NotificationCompat.Builder(AppContext.getContext(), "pack_active_noti")
            .setSmallIcon(R.drawable.ic_small_icon)
            .setContentTitle(context.getString(R.string.not_activated_to_wa_title))
            .setContentText(
                if (packCount < 2) {
                    // A count of 1 takes the singular text. A count of 0 cannot get here, because
                    // an empty pack list already returned null.
                    context.getString(R.string.a_pack_not_activated_to_wa)
                } else {
                    context.getString(R.string.count_pack_not_activated_to_wa, packCount.toString())
                }
            )
            .setStyle(NotificationCompat.BigPictureStyle().bigPicture(bitmap))
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
        EventTracker.logEvent("Noti_Active_Pack_Show")

        val notificationManager = NotificationManagerCompat.from(context)
        val channelId = "pack_active_noti"
        // On O and later the channel must exist before notify or the notification is not shown, so
        // it is recreated right before posting.
        notificationManager.deleteNotificationChannel(channelId)
        createPackActiveChannel(context)
        // The id is random rather than fixed, so a new post is not tied to the id of an earlier
        // one.
        notificationManager.notify(RandomUtils.nextInt(0, 1000), builder.build())
    }

    suspend fun showLargeStickerNoti(context: Context = AppContext.getContext()) {
        val triple = createStickerActiveBitmap() ?: return
        val bitmap = triple.first
        val smallBitmap = triple.second
        val stickerCount = triple.third

        // Tapping the notification opens the sticker list of the mine page
        val intent = Intent(context, FlashActivity::class.java).apply {
            action = Intent.ACTION_MAIN
            putExtra("deep_link", "meme://sticker.style/m/mine?tab=sticker")
            putExtra("pack_active", "Sticker")
        }
        val pendingIntent = PendingIntent.getActivity(
            context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val builder = NotificationCompat.Builder(AppContext.getContext(), "sticker_activie_noti")
            .setSmallIcon(R.drawable.ic_small_icon)
            .setLargeIcon(smallBitmap)
            .setContentTitle(context.getString(R.string.not_activated_to_wa_title))
            .setContentText(
                if (stickerCount < 2) {
                    context.getString(R.string.a_sticker_not_activated_to_wa)
                } else {
                    context.getString(R.string.count_sticker_not_activated_to_wa, stickerCount.toString())
                }
            )
            .setStyle(NotificationCompat.BigPictureStyle().bigPicture(bitmap))
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)

        EventTracker.logEvent("Noti_Active_Sticker_Show")
        val notificationManager = NotificationManagerCompat.from(context)
        val channelId = "sticker_activie_noti"
        notificationManager.deleteNotificationChannel(channelId)
        createStickerActiveChannel(context)
        notificationManager.notify(RandomUtils.nextInt(0, 1000), builder.build())
    }

    fun scheduleCheckWorker() {
        if (!AppConfig.packRepository.isEnabled()) return
        // The check worker is only queued once the sticker initializer is ready, and not while the
        // "pack_active_opening" flag is true.
        if (AppContext.getContext() == null || !StickerInitializer.isReady(AppContext.getContext())) {
            return
        }
        Logger.d("PackNotiHelper", "startCheckWorker: ")
        if (AppContext.getValue("pack_active_opening") == true) return
        val request = OneTimeWorkRequest.Builder(PackNotiWorker::class.java)
            .build()
        // Replaces any pending check work
        WorkManager.getInstance(AppContext.getContext()).enqueueUniqueWork(
            "pack_notify",
            ExistingWorkPolicy.REPLACE,
            request
        )
    }

    fun scheduleDownloadWorker() {
        val request = OneTimeWorkRequest.Builder(DownloadWorker::class.java)
            .build()
        // REPLACE keeps at most one pending download job under this name;
        // cancelDownloadNotification relies on the same name.
        WorkManager.getInstance(AppContext.getContext()).enqueueUniqueWork(
            "download_notify",
            ExistingWorkPolicy.REPLACE,
            request
        )
    }

    fun cancelDownloadNotification() {
        // This cancels by the unique name, so it only reaches work queued through
        // scheduleDownloadWorker.
        WorkManager.getInstance(AppContext.getContext()).cancelUniqueWork("download_notify")
    }

    /**
     * Draws on a full screen-width canvas: the first sticker as an icon, the name and publisher
     * beside it, then up to five previews in a row. Any exception yields null.
     */
    private suspend fun createPackPreviewBitmap(): Pair<Bitmap, Int>? = withContext(Dispatchers.IO) {
        try {
            val packs = loadUnactivatedPacks()
            if (packs.isEmpty()) return@withContext null
            val pack = packs.first()
            val width = DensityUtils.getScreenWidth(AppContext.getContext())
            // For example, a width of 1080 gives a ratio of about 7.105, so the height is 52 ×
            // 7.105 ≈ 369 px.
            val densityRatio = width / 152f // dp-to-px factor
            val height = 52f * densityRatio
            val bitmap = Bitmap.createBitmap(width, height.toInt(), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            val p = Paint().apply {
                isAntiAlias = true
            }
            // Collects sticker files lazily and stops once six have been found
            val files = pack.stickers.map {
                PackFileUris.getStickerUri(pack.identifier, it.imageFileName)
            }.asSequence().mapNotNull {
                // Network URIs are first transformed and kept only if the result is a file URI,
                // whose path becomes the File. Local URIs map to a file in filesDir named by
                // FileBytesReader.
                if (URLUtil.isNetworkUrl(it.toString())) {
                    val transUri = ImageLoader.transformImageUri(it)
                    val protocol = transUri.path ?: return@mapNotNull null
                    val scheme = transUri.scheme?.lowercase(Locale.getDefault())
                    if (scheme != "file") return@mapNotNull null
                    File(protocol)
                } else {
                    val reader = FileBytesReader.of(it.path)
                    val file = File(AppContext.getContext().filesDir, reader.getName())
                    file
                }
            }.take(6).toList()

            // 1. First sticker as the pack icon
            var fbmp = BitmapFactory.decodeFile(files.first().absolutePath)
            // The icon is scaled to 14 units wide (about 99 px at ratio 7.105) and placed 5 units
            // down.
            var scale = 14f * densityRatio / fbmp.width
            var matrix = Matrix().apply {
                postScale(scale, scale)
                postTranslate(0f, 5f * densityRatio)
            }
            canvas.drawBitmap(fbmp, matrix, p)

            // 2. Pack name and publisher
            val color = Color.parseColor("#FF5C7D8C")
            // 2.1 Both texts start 19 * densityRatio from the left
            var tp = Paint().apply {
                textSize = 6.75f * densityRatio
                isAntiAlias = true
                setColor(color)
            }
            canvas.drawText(pack.name ?: "", 19f * densityRatio, 11.75f * densityRatio, tp)
            var ap = Paint().apply {
                textSize = 5.25f * densityRatio
                isAntiAlias = true
                setColor(color)
            }
            canvas.drawText(pack.publisher ?: "", 19f * densityRatio, 17f * densityRatio, ap)

            // 3. Up to five sticker previews, evenly spaced
            if (files.isNotEmpty()) {
                // With five slots and four 6.5-unit gaps: (1080 − 184.7) / 5 ≈ 179 px per preview.
                val w = (bitmap.width - 6.5f * densityRatio * 4) / 5f
                val size = min(5, files.size)
                for (i in 0 until size) {
                    fbmp = BitmapFactory.decodeFile(files[i].absolutePath)
                    scale = w / fbmp.width
                    matrix = Matrix().apply {
                        postScale(scale, scale)
                        // Each slot steps by w + 6.5 units, so at 1080 px slot 4 starts near 901
                        // and ends at 1080, filling the row exactly.
                        postTranslate(w * i + 6.5f * i * densityRatio, 26.5f * densityRatio)
                    }
                    canvas.drawBitmap(fbmp, matrix, p)
                    BitmapUtils.recycleBitmap(fbmp)
                }
            }
            // The count is the number of all unactivated packs, although only the first pack is
            // drawn.
            bitmap to packs.size
        } catch (e: Throwable) {
            // This also covers an empty file list, where files.first() throws. The caller then
            // receives null and posts nothing.
            Logger.e("PackNotiHelper", e)
            null
        }
    }

    /**
     * Returns a wide image and a 60×60 icon of the first boxed sticker whose box pack (animated or
     * static) is not whitelisted, together with that pack's sticker count.
     */
    private suspend fun createStickerActiveBitmap(): Triple<Bitmap, Bitmap, Int>? = withContext(Dispatchers.IO) {
        // Box packs: true gives the animated one, false the static one
        val animPack = PackBoxHelper.getBoxPack(true)
        val staticPack = PackBoxHelper.getBoxPack(false)

        // A missing box pack or identifier counts as not activated, so its stickers stay eligible.
        val isStaticActivated = staticPack?.identifier?.let {
            WhatsAppPackageCheck.isStickerPackWhitelisted(AppContext.getContext(), it)
        } == true
        val isAnimActivated = animPack?.identifier?.let {
            WhatsAppPackageCheck.isStickerPackWhitelisted(AppContext.getContext(), it)
        } == true

        // Get sticker paths
        val stickerPaths = PackBoxHelper.getBoxedStickerPaths().toList()

        // If all packs are activated, return null
        if (isStaticActivated && isAnimActivated) {
            return@withContext null
        }

        // Find first unactivated sticker
        for (path in stickerPaths) {
            val file = File(AppContext.getContext().filesDir, path)
            val animated = BitmapUtils.isAnimated(file)
            // Skip stickers whose box pack is already activated
            if ((isStaticActivated && !animated) || (isAnimActivated && animated)) {
                continue
            }

            // Create large image
            val width = DensityUtils.getScreenWidth(AppContext.getContext())
            // At 1080 px wide, the height is 72.5 × 7.105 ≈ 515 px.
            val scale = width / 152f
            val height = 72.5f * scale
            val largeBitmap = Bitmap.createBitmap(width, height.toInt(), Bitmap.Config.ARGB_8888)
            val source = BitmapFactory.decodeFile(file.absolutePath)
            val canvas = Canvas(largeBitmap)
            val matrix = Matrix().apply {
                // The sticker is scaled to fill the height and centered horizontally. For example,
                // a 512×512 source scales by 515/512 and is shifted by (1080 − 515) / 2 ≈ 282 px.
                postScale(largeBitmap.height.toFloat() / source.height, largeBitmap.height.toFloat() / source.height)
                postTranslate((largeBitmap.width - source.width * (largeBitmap.height.toFloat() / source.height)) / 2f, 0f)
            }
            canvas.drawBitmap(
                source,
                matrix,
                Paint().apply {
                    isAntiAlias = true
                }
            )

            // Create small image
            val smallBitmap = Bitmap.createScaledBitmap(source, 60, 60, true)

            // Get sticker count for the pack
            val stickerCount = if (animated) animPack?.stickers?.size else staticPack?.stickers?.size
            // Falls back to 1 when the matching box pack is null, which selects the singular text.
            return@withContext Triple(largeBitmap, smallBitmap, stickerCount ?: 1)
        }

        // Reached when every boxed sticker belongs to an activated box pack, or when there are no
        // paths.
        return@withContext null
    }
}
