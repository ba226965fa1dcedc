/*
 * Reads single values from a content provider whose authority is the given package name plus
 * ".appfamilycontentprovider". Each method builds a content URI from that authority and a path,
 * keeps column 0 of the last row returned, and closes the cursor. Failures become fallbacks: null
 * for the lite cache, an empty string for remote config, and false for the notification flag.
 */
package app.family

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import logging.Logger

/**
 * Reads values exposed by another app's "appfamilycontentprovider".
 */
object AppFamilyContentUtils {
    private const val TAG = "AppFamilyContentUtils"

    @JvmStatic
    fun getLiteCacheValue(context: Context, packageName: String, key: String): String? {
        try {
            val authority = "$packageName.appfamilycontentprovider"
            val uri = Uri.Builder()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .authority(authority)
                .appendPath("litecache")
                .appendPath(key)
                .build()

            val cursor: Cursor? = context.contentResolver.query(uri, null, null, null, null)
            if (cursor != null) {
                try {
                    // An empty cursor yields an empty string, while a null cursor skips this block
                    // and ends in null, so the two cases differ for callers.
                    var cacheValue = ""
                    if (cursor.count > 0) {
                        cursor.moveToFirst()
                        do {
                            // Each row overwrites the value, so with several rows the last row's
                            // first column wins.
                            cacheValue = cursor.getString(0)
                        } while (cursor.moveToNext())
                    }
                    return cacheValue
                } finally {
                    cursor.close()
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, "getLiteCacheValue error.", e)
        }
        return null
    }

    @JvmStatic
    fun getRemoteConfigValue(context: Context, packageName: String, key: String): String {
        try {
            val authority = "$packageName.appfamilycontentprovider"
            val uri = Uri.Builder()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .authority(authority)
                .appendPath("remoteconfig")
                .appendPath(key)
                .build()

            val cursor: Cursor? = context.contentResolver.query(uri, null, null, null, null)
            // Unlike getLiteCacheValue, a null cursor and an empty cursor both give an empty
            // string here.
            var cacheValue = ""
            try {
                if (cursor != null && cursor.count > 0) {
                    cursor.moveToFirst()
                    do {
                        cacheValue = cursor.getString(0)
                    } while (cursor.moveToNext())
                }
            } finally {
                cursor?.close()
            }
            return cacheValue
        } catch (e: Exception) {
            Logger.e(TAG, "getRemoteConfigValue error.", e)
        }
        return ""
    }

    @JvmStatic
    fun getNotificationEnabled(context: Context, packageName: String): Boolean {
        try {
            val authority = "$packageName.appfamilycontentprovider"
            val uri = Uri.Builder()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .authority(authority)
                .appendPath("notification")
                .build()

            val cursor: Cursor? = context.contentResolver.query(uri, null, null, null, null)
            var enabled = false
            if (cursor != null && cursor.count > 0) {
                cursor.moveToFirst()
                do {
                    // Only the int 1 counts as enabled; 0, 2 or any other number reads as false,
                    // and the last row decides.
                    enabled = cursor.getInt(0) == 1
                } while (cursor.moveToNext())
            }
            cursor?.close()
            return enabled
        } catch (e: Exception) {
            // Any exception reads as disabled and, unlike the other two methods, is not logged.
            return false
        }
    }
}
