/*
 * Sends an image or a text to one chosen app through an ACTION_SEND intent. Each public entry
 * point finds or names the target activity, prepares the payload and starts that activity. The
 * image paths first redraw the picture onto a white canvas with withWhiteBackground. They then
 * expose it either through MediaStore or through a FileProvider URI whose authority is the app's
 * package name plus ".fileProvider". Work runs in coroutines, and errors are logged, or dropped in
 * shareText, rather than thrown to the caller.
 */
package share3

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import androidx.core.content.FileProvider
import app.extensions.launchInLifecycle
import app.media.BitmapUtils
import logging.Logger
import files.ByteArrayCodec
import core.AppContext
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.Calendar
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Suppress("NewApi", "DefaultLocale")
object ShareCommon {

	/**
	 * Returns the object itself, so callers going through instance and callers naming ShareCommon
	 * directly reach the same singleton.
	 */
	val instance: ShareCommon
		get() = this

	private
	/**
	 * Copies the bitmap onto an opaque white ARGB_8888 canvas of the same size, so transparent
	 * pixels come out white in the shared image; the input bitmap is left unchanged.
	 */
	fun withWhiteBackground(bitmap: Bitmap): Bitmap {
		val newBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
		val canvas = Canvas(newBitmap)
		canvas.drawColor(Color.WHITE) // 设置白色背景
		canvas.drawBitmap(bitmap, 0f, 0f, null) // 绘制原始图片
		return newBitmap
	}

	private
	/**
	 * Inserts the whitened image into the shared MediaStore image collection and builds an
	 * explicit intent for pkgName/clzName, with the returned content URI as EXTRA_STREAM; the
	 * title is "IMG" followed by the current Date's text form.
	 */
	fun createImageIntent(pkgName: String, clzName: String, file: File): Intent {
		val intent = Intent(Intent.ACTION_SEND)
		// use closes the file stream once the intent is built, even when decoding or the
		// MediaStore insert throws.
		return file.inputStream().use { stream ->
			val bitmap = BitmapFactory.decodeStream(stream)
			val updatedBitmap = withWhiteBackground(bitmap)
			val path = MediaStore.Images.Media.insertImage(
				AppContext.get().contentResolver, updatedBitmap,
				"IMG" + Calendar.getInstance().time, null
			)
			val uri = Uri.parse(path)
			intent.type = "image/*"
			intent.setClassName(pkgName, clzName)
			intent.putExtra(Intent.EXTRA_STREAM, uri)
			intent
		}
	}

	private
	fun createTextIntent(link: String?, pkgName: String, clzName: String): Intent {
		// Kotlin's template prints a null link as the word "null", so a null link gives "Tap to
		// download stickers\nnull".
		val shareText = "Tap to download stickers\n$link"
		val intent = Intent(Intent.ACTION_SEND)
		intent.type = "text/plain"
		intent.setClassName(pkgName, clzName)
		intent.putExtra(Intent.EXTRA_TEXT, shareText)
		return intent
	}

	/**
	 * The MIME type depends only on file: non-null means an image, null means text. The method
	 * queries the ACTION_SEND handlers for that type and takes the first activity whose package
	 * equals pkgName; if none matches, nothing is started.
	 */
	fun findIntentAndShare(context: Context?, pkgName: String, file: File?, text: String?) {
		try {
			val ctx = context ?: AppContext.get()
			ctx.launchInLifecycle(Dispatchers.IO) {
				val mimeType = if (file == null) "text/plain" else "image/*"
				val packageManager = ctx.packageManager
				val intent = Intent(Intent.ACTION_SEND)
				intent.type = mimeType
				val resolves = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
				val info = resolves.firstOrNull {
					(it.activityInfo.packageName == pkgName)
				}
				if (info != null) {
					val result =
						if (mimeType == "image/*")
							createImageIntent(
								info.activityInfo.packageName, info.activityInfo.name, file!!
							)
						else
							createTextIntent(
								text, info.activityInfo.packageName, info.activityInfo.name
							)
					// An Application context has no task of its own, so starting an activity from
					// it needs FLAG_ACTIVITY_NEW_TASK.
					if (ctx is Application) {
						result.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
					}
					ctx.startActivity(result)
				}
			}
		} catch (e: Throwable) {
			Logger.e("ShareCommon", "findIntentAndShare", e)
		}
	}

	/**
	 * setPackage leaves the choice of activity inside pkgName to the system; if no handler exists,
	 * startActivity throws and the empty catch turns the call into a no-op.
	 */
	fun shareText(context: Context, pkgName: String, link: String) {
		try {
			val intent = Intent(Intent.ACTION_SEND)
			intent.setPackage(pkgName)
			intent.putExtra(Intent.EXTRA_TEXT, link)
			intent.type = "text/plain"
			if (context !is Activity) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
			}
			context.startActivity(intent)
		} catch (_: Throwable) {
		}
	}

	/**
	 * Shares imgFile with the first ACTION_SEND activity found in targetPkgName, after rewriting
	 * the file in place as a white-background WebP; the break stops the scan after that first
	 * match.
	 */
	fun startImageShare(targetPkgName: String, imgFile: File, context: Context? = null) {
		try {
			// The inner catch is needed because exceptions thrown inside the launched coroutine do
			// not reach the outer try, which only covers starting it.
			GlobalScope.launch {
				try {
				val shareIntent = Intent(Intent.ACTION_SEND)
				shareIntent.type = "image/"
				val resolveInfoList = AppContext.get().packageManager.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY)
				for (resolveInfo in resolveInfoList) {
					val info = resolveInfo.activityInfo
					if (TextUtils.equals(info.packageName, targetPkgName)) {
						val imageShareIntent = Intent(Intent.ACTION_SEND)
						// getUriForFile throws when no FileProvider with this authority is
						// declared, which lands in the inner catch.
						val authority: String = AppContext.get().packageName + ".fileProvider"
						val stream = imgFile.inputStream()
						stream.use {
							val bitmap = BitmapFactory.decodeStream(stream)
							val updatedBitmap = withWhiteBackground(bitmap)
							// The image file is overwritten with the white-background WebP version
							val os = FileOutputStream(imgFile)
							updatedBitmap.compress(Bitmap.CompressFormat.WEBP, 100, os)
							os.close()

							val uri = FileProvider.getUriForFile(AppContext.get(), authority, imgFile)
							imageShareIntent.type = "image/" + ByteArrayCodec.extension(imgFile.absolutePath)
							imageShareIntent.putExtra(Intent.EXTRA_STREAM, uri)
							imageShareIntent.setPackage(info.packageName)
							imageShareIntent.setClassName(info.packageName, info.name)
							// With no caller context, the application context is used and NEW_TASK
							// is added; a supplied context gets no extra flag.
							val ctx = context ?: run {
								imageShareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
								AppContext.get()
							}
							ctx?.startActivity(imageShareIntent)
						}
						break
					}
				}
				} catch (e: Exception) {
					Logger.e("ShareCommon", "pkgName = $targetPkgName ", e)
				}
			}
		} catch (e: Exception) {
			Logger.e("ShareCommon", "pkgName = $targetPkgName ", e)
		}
	}

	/**
	 * Runs on a main-thread scope and switches to IO for the file work. The first block writes a
	 * whitened, BitmapUtils-compressed temp copy and turns it into a FileProvider URI; a failure
	 * there yields null, and the !! after the block sends control to the outer catch.
	 */
	fun startImageShareByBmp(targetPkg: String, imgFile: File, clzName: String = "") {
		MainScope().launch {
			try {
				val uri = withContext(Dispatchers.IO) {
					try {
						val tmp = File.createTempFile(
							UUID.randomUUID().toString(), ".${imgFile.extension}"
						)
						val bitmap = BitmapFactory.decodeFile(imgFile.absolutePath)
						val updatedBitmap = withWhiteBackground(bitmap)

						val outputStream = ByteArrayOutputStream()
						BitmapUtils.compress(updatedBitmap, outputStream, 100f)
						val result = outputStream.toByteArray()
						tmp.writeBytes(result)

						val authority: String = AppContext.get().packageName + ".fileProvider"
						FileProvider.getUriForFile(AppContext.get(), authority, tmp)
					} catch (e: Throwable) {
						null
					}
				}!!
				val shareIntent = Intent()
				shareIntent.action = Intent.ACTION_SEND
				withContext(Dispatchers.IO) { imgFile.inputStream().use {
					val bitmap = BitmapFactory.decodeStream(it)
					val updatedBitmap = withWhiteBackground(bitmap)

					// The shared copy is written under filesDir/shareOrSendImg as "IMG" plus the
					// date text and ".webp", so the FileProvider must expose this folder.
					val folder = File(AppContext.get().filesDir.absolutePath + File.separator + "shareOrSendImg/")
					if (!folder.exists()) {
						folder.mkdirs()
					}
					val imgFile = File(folder, "IMG" + Calendar.getInstance().time + ".webp")
					FileOutputStream(imgFile).use { os -> updatedBitmap.compress(Bitmap.CompressFormat.WEBP, 100, os) }
					val uri: Uri = FileProvider.getUriForFile(
						AppContext.get(), AppContext.get().packageName + ".fileProvider", imgFile
					)
					shareIntent.type = "image/*"
					// An empty clzName lets the system pick the activity within targetPkg;
					// otherwise the intent names the exact component.
					if (TextUtils.isEmpty(clzName)) {
						shareIntent.setPackage(targetPkg)
					} else {
						shareIntent.component = ComponentName(targetPkg, clzName)
					}
					shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
					shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
					// Starts the activity on the main dispatcher from the application context,
					// which is why NEW_TASK is added just before.
					withContext(Dispatchers.Main) { AppContext.get().startActivity(shareIntent) }
				} }
			} catch (e: Throwable) {
				Logger.e("ShareCommon", "startImageShareByBmp", e)
			}
		}
	}

	/**
	 * Forwards to startImageShareByBmp, keeping the explicit class name.
	 */
	fun startImageShareToClass(targetPkg: String, imgFile: File, clzName: String = "") =
		startImageShareByBmp(targetPkg, imgFile, clzName)

	/**
	 * Forwards with an empty class name, so only the package is set.
	 */
	fun shareImageToApp(targetPkg: String, imgFile: File) = startImageShareByBmp(targetPkg, imgFile)

	/**
	 * Forwards to startImageShare without a context, so the application context and NEW_TASK are
	 * used.
	 */
	fun shareImage(targetPkg: String, imgFile: File) = startImageShare(targetPkg, imgFile)

}
