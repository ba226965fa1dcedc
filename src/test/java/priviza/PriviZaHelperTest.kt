package priviza

import android.accounts.AccountManager
import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import android.provider.DocumentsContract.Document
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.media.SafHelper
import com.lokiai.facetoon.R
import core.AppContext
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Woken by a package broadcast, the background WhatsApp sync copies the stickers of the granted WhatsApp folder into the app's cache. */
@RunWith(RobolectricTestRunner::class)
class PriviZaHelperTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /** The device's documents provider over a folder: document ids are paths below it. */
    class Documents : ContentProvider() {
        override fun onCreate() = true

        override fun query(uri: Uri, projection: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor {
            val id = uri.pathSegments[3]
            val files = if (uri.lastPathSegment == "children") File(root, id).listFiles()!!.map { "$id/${it.name}" } else listOf(id)
            val columns = projection ?: arrayOf(Document.COLUMN_DOCUMENT_ID)
            return MatrixCursor(columns).apply {
                for (f in files) addRow(columns.map { column ->
                    when (column) {
                        Document.COLUMN_DOCUMENT_ID -> f
                        Document.COLUMN_DISPLAY_NAME -> File(root, f).name
                        Document.COLUMN_MIME_TYPE -> if (File(root, f).isDirectory) Document.MIME_TYPE_DIR else "image/webp"
                        Document.COLUMN_FLAGS -> Document.FLAG_SUPPORTS_WRITE or Document.FLAG_SUPPORTS_DELETE
                        else -> 0
                    }
                })
            }
        }

        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(File(root, uri.pathSegments[3]), ParcelFileDescriptor.MODE_READ_ONLY)

        override fun getType(uri: Uri) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0

        companion object {
            lateinit var root: File
        }
    }

    @Test
    fun grantedWhatsAppStickersAreCachedByTheWorker() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        if (AppContext.getContext() == null) AppContext.init(app)
        // WorkManager runs work in the default process only; Robolectric's application info has no process name.
        app.applicationInfo.processName = app.packageName
        Documents.root = tmp.root
        val stickers = File(tmp.root, "primary:Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Stickers").apply { mkdirs() }
        File(stickers, "STK-1.webp").writeBytes(byteArrayOf(1, 2, 3))
        File(stickers, "STK-2.webp").writeBytes(byteArrayOf(4, 5))
        File(stickers, "note.txt").writeBytes(byteArrayOf(6))
        Robolectric.setupContentProvider(Documents::class.java, "com.android.externalstorage.documents")
        // The user granted the WhatsApp media folder through the system picker (SAF).
        val tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "primary:Android/media")
        app.contentResolver.takePersistableUriPermission(tree,
            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

        // The app's start registers, in its background task, the receiver of the broadcasts that wake the sync, then the sync account and its periodic sync.
        val accounts = { AccountManager.get(app).getAccountsByType(app.getString(R.string.account_type)) }
        packs.OnStandIn.waitFor { accounts().any { ContentResolver.getPeriodicSyncs(it, app.getString(R.string.content_authority)).isNotEmpty() } }
        val account = accounts().single()
        assertEquals(2400L, ContentResolver.getPeriodicSyncs(account, app.getString(R.string.content_authority)).single().period)
        // WhatsApp is installed: the system's package broadcast wakes the sync (5 s, before the start's own 15 s).
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.whatsapp")))
        var state: WorkInfo.State? = null
        for (i in 0 until 200) {
            state = WorkManager.getInstance(app).getWorkInfosForUniqueWork("fat_man").get().firstOrNull()?.state
            if (state?.isFinished == true) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertEquals(WorkInfo.State.SUCCEEDED, state)
        assertEquals(listOf(byteArrayOf(1, 2, 3).toList(), byteArrayOf(4, 5).toList()),
            SafHelper.getCacheStickerDir().listFiles()!!.map { it.readBytes().toList() }.sortedBy { it.size }.reversed())
    }
}
