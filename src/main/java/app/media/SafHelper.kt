/*
 * Manages Storage Access Framework folder grants and reads sticker files through them.
 * requestFolderAccess opens the system tree picker. handlePermissionResult then persists the
 * picked tree and releases other read+write grants. filterWaUris and findRootDocument choose a
 * persisted grant as the root. getWaUris searches that root for a "WhatsApp Stickers" folder and
 * lists its STK*.webp children into an in-memory list, saving shortened names to Prefs.
 * restoreCachedUris rebuilds that list from Prefs without a folder query. The two cache methods
 * copy picked content into local files named by the MD5 of its bytes.
 */
package app.media

import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.DocumentsContract
import androidx.documentfile.provider.DocumentFile
import app.ads.feed.AdSession
import core.AppContext
import events.EventBus
import events.MessageEvent
import app.extensions.putList
import logging.Logger
import locator.ServiceLocator
import app.session.Prefs
import com.calrolin.common.utils.DensityUtils
import java.io.File
import java.math.BigInteger
import java.security.MessageDigest

object SafHelper {

    /**
     * getWaUris returns this very list rather than a copy, so a later refresh or restore changes
     * the contents a caller already holds.
     */
    private val cachedWaUris = ArrayList<Uri>()

    /**
     * Build.VERSION_CODES.Q is API 29, so this is true only on API 30 and later.
     */
    @JvmStatic
    fun isScopedStorageRequired(): Boolean = Build.VERSION.SDK_INT > Build.VERSION_CODES.Q

    @JvmStatic
    fun requestFolderAccess(activity: Activity) {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE).apply {
            // EXTRA_INITIAL_URI exists from API 26. Any failure while building the start folder is
            // swallowed, so the picker still opens, just without a starting location.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    val startUri = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia"
                    val uri = Uri.parse(startUri)
                    val parentDocument = DocumentFile.fromTreeUri(AppContext.getContext(), uri)
                    parentDocument?.uri?.let { parsedUri ->
                        putExtra(DocumentsContract.EXTRA_INITIAL_URI, parsedUri)
                    }
                } catch (e: Throwable) { }
            }
            // 授权权限
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        }
        // The outcome arrives in the activity's onActivityResult under request code 2333;
        // handlePermissionResult expects that callback's resultCode and intent.
        activity.startActivityForResult(intent, 2333)

        // Posted right after launching the picker, before the user has chosen anything.
        EventBus.getDefault().post(MessageEvent(ServiceLocator.get(AdSession::class.java).getPosition(), "media_permission"))
    }

    // 获取URI权限列表
    @JvmStatic
    fun getPersistedUris(): List<Uri>? {
        Logger.d("SAFHelper", "permissionUri: ${AppContext.getContext().contentResolver.persistedUriPermissions}")

        // Only grants holding both read and write count. The method returns null rather than an
        // empty list when none qualify.
        val permissionUri = AppContext.getContext().contentResolver.persistedUriPermissions.filter {
            it.isReadPermission && it.isWritePermission
        }
        return if (permissionUri.isNotEmpty()) {
            permissionUri.map { it.uri }
        } else null
    }

    // 释放多余权限
    private fun releaseOtherPermissions(targetUri: Uri) {
        // The picked tree is persisted first, so the cleanup loop below sees it and skips it by
        // URI. The result is that the new tree is the only remaining grant with both read and
        // write. This throws if the intent did not grant the URI; handlePermissionResult wraps it
        // in runCatching.
        val contentResolver = AppContext.getContext().contentResolver
        // 继续持有新权限
        contentResolver.takePersistableUriPermission(
            targetUri,
            // 授权权限
            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        )
        // 清理其他旧权限
        contentResolver.persistedUriPermissions.forEach {
            if (it.isReadPermission &&
                it.isWritePermission &&
                it.uri != targetUri
            ) {
                contentResolver.releasePersistableUriPermission(
                    it.uri,
                    // 授权权限
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )
            }
        }
    }

    // 根据 URI 获取根目录 DocumentFile
    @JvmStatic
    fun findRootDocument(): DocumentFile? = filterWaUris()?.takeIf { it.isNotEmpty() }?.let { permissionUri ->
        DocumentFile.fromTreeUri(AppContext.getContext(), permissionUri.first())
    }

    // 根据名称查找 DocumentFile
    fun DocumentFile.findDocumentByName(target: String): DocumentFile? {
        // Depth-first search in listing order. It returns this node if its name matches, otherwise
        // checks each child's name before recursing into that child. It returns the first match
        // found, or null when the whole subtree has none.
        if (name == target) return this
        listFiles().forEach { child ->
            if (child.name == target) return child
            child.findDocumentByName(target)?.let { return it }
        }
        return null
    }

    /**
     * Searches the entire granted tree, not just its top level, for a folder with this exact name.
     */
    @JvmStatic
    fun findWhatsAppStickersDir(): DocumentFile? = findRootDocument()?.findDocumentByName("WhatsApp Stickers")

    /** True once the user granted access to a WhatsApp folder (a persisted WhatsApp tree grant). */
    @JvmStatic
    fun hasPermission(): Boolean = !filterWaUris().isNullOrEmpty()

    /**
     * A grant passes if its URI text contains "WhatsApp" or "Android", so the Android/media tree
     * that requestFolderAccess suggests also qualifies.
     */
    @JvmStatic
    fun filterWaUris(): List<Uri>? = getPersistedUris()?.filter {
        it.toString().contains("WhatsApp") || it.toString().contains("Android")
    }

    @JvmStatic
    fun getCacheStickerDir(): File = File("${AppContext.getContext().externalCacheDir ?: AppContext.getContext().cacheDir}/wa_stickers/")

    @JvmStatic
    fun cacheWaStickerFile(uri: Uri): File? = runCatching {
        val cacheDir = getCacheStickerDir()
        if (!cacheDir.exists()) cacheDir.mkdirs()
        val byteArray = AppContext.getContext().contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: return null
        val hash = MessageDigest.getInstance("MD5").digest(byteArray).let {
            // BigInteger drops leading zeros, so padStart restores the fixed 32 hex digits. For
            // example, a digest starting with byte 0x0a would print as 31 digits starting "a" and
            // become "0a...".
            BigInteger(1, it).toString(16).padStart(32, '0')
        }
        val file = File(cacheDir, "sticker_wa_$hash.webp")
        if (!file.exists()) file.writeBytes(byteArray)
        else if (file.length() != byteArray.size.toLong()) {
            file.delete()
            file.writeBytes(byteArray)
        }
        file
    }.getOrNull()

    @JvmStatic
    fun cacheEmojiFile(uri: Uri): File? = runCatching {
        val cacheDir = AppContext.getContext().filesDir
        val byte = AppContext.getContext().contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: return null
        val hash = MessageDigest.getInstance("MD5").digest(byte).let {
            BigInteger(1, it).toString(16).padStart(32, '0')
        }
        val file = File(cacheDir, "sticker_pe_$hash.webp")
        if (!file.exists()) file.writeBytes(byte)
        else if (file.length() != byte.size.toLong()) {
            file.delete()
            file.writeBytes(byte)
        }
        file
    }.getOrNull()

    @JvmStatic
    fun restoreCachedUris() {
        // Throws if the key was never written, for example before the first successful getWaUris,
        // because the call is not wrapped in try/catch.
        val cacheNames = Prefs.getInstance().getStringArray("wasticker_doc_cache_names")!!
        val uris = cacheNames.mapNotNull { id ->
            try {
                // Reverses the prefix stripping in getWaUris by putting the fixed tree and
                // document path back in front of each stored name.
                Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2FWhatsApp%20Stickers%2F$id")
            } catch (e: Throwable) { null }
        }
        cachedWaUris.clear()
        cachedWaUris.addAll(uris)
    }

    @JvmStatic
    fun getWaUris(force: Boolean): List<Uri> {
        // Skips the provider query unless forced or the cache is empty. An empty cache always
        // triggers a fresh listing.
        if (!force && cachedWaUris.isNotEmpty()) {
            Logger.d("SAFHelper", "SAF !force cachedWAUris size = ${cachedWaUris.size}")
            return cachedWaUris
        }
        try {
            // A missing stickers folder throws here. The catch then returns a new empty list and
            // leaves the cache untouched.
            val stickersDir = findWhatsAppStickersDir()!!
            // Keeps children whose display name starts with "STK" and ends with "webp" in any
            // case, and only those whose flags pass hasWriteFlag.
            val uris = stickersDir.uri.listChildUris { it.startsWith("STK") && it.endsWith("webp", true) }.toMutableList()
            // Strips the fixed tree and document prefix so that only the name tail is stored in
            // Prefs.
            val cacheNames = uris.map {
                it.toString().replace(
                    "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2FWhatsApp%20Stickers%2F",
                    ""
                )
            }
            // Persists at most the first 900 names. If 1200 are found, 900 are saved while all
            // 1200 stay in memory until the next restore.
            Prefs.getInstance().putList("wasticker_doc_cache_names", cacheNames.subList(0, minOf(900, cacheNames.size)))
            cachedWaUris.clear()
            cachedWaUris.addAll(uris)
        } catch (e: Throwable) {
            Logger.d("SAFHelper", "SAF error")
            return ArrayList()
        }
        Logger.d("SAFHelper", "SAF cachedWAUris size = ${cachedWaUris.size}")
        return cachedWaUris
    }

    fun Uri.listChildUris(condition: (String) -> Boolean): List<Uri> {
        val stickerFiles = mutableListOf<Uri>()
        var cursor: Cursor? = null
        try {
            val contentResolver = AppContext.getContext().contentResolver

            // Builds the children query URI for this tree document. The projection order below
            // fixes column indexes 0 (id), 1 (name) and 2 (flags).
            val childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(
                this,
                DocumentsContract.getDocumentId(this)
            )

            cursor = contentResolver.query(
                childrenUri,
                arrayOf(
                    DocumentsContract.Document.COLUMN_DOCUMENT_ID,
                    DocumentsContract.Document.COLUMN_DISPLAY_NAME,
                    DocumentsContract.Document.COLUMN_FLAGS
                ),
                null,
                null,
                null
            )

            // A null cursor or name throws. The catch swallows it and returns whatever was
            // collected before the failure.
            while (cursor!!.moveToNext()) {
                val name = cursor.getString(1)!!
                if (condition(name) && cursor.getLong(2).hasWriteFlag()) {
                    val childUri = DocumentsContract.buildDocumentUriUsingTree(
                        this,
                        cursor.getString(0)
                    )
                    stickerFiles.add(childUri)
                }
            }
        } catch (_: Throwable) { }
        finally { DensityUtils.closeQuietly(cursor) }

        Logger.d("SAFHelper", "listChildDocUris: $stickerFiles")
        return stickerFiles
    }

    // SAF返回标志
    private fun Long.hasWriteFlag(): Boolean {
        // Works on the low bits of the flags. For example, flags 0x6 or 0x2 give true, while 0x1
        // gives false.
        return (this.toInt() and 0x2) != 0 || (this.toInt() and 0x4) != 0 // FLAG_SUPPORTS_WRITE or FLAG_SUPPORTS_DELETE
    }

    // 统一处理用户选择后的返回结果
    @JvmStatic
    fun handlePermissionResult(resultCode: Int, intent: Intent?) {
        // A cancelled result or one without data does nothing. Failures while persisting or
        // releasing grants are swallowed.
        if (resultCode == Activity.RESULT_OK && intent != null) {
            intent.data?.let {
                runCatching { releaseOtherPermissions(it) }
            }
        }
    }
}
