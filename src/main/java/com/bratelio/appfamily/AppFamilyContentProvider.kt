/*
 * Serves read-only, single-row cursors to other apps: a remote-config string, the app's
 * notification-enabled flag, or a string from the local Prefs store. onCreate fills the
 * class-level UriMatcher with three patterns under an authority built at run time, and both query
 * and getType branch on the codes 100, 200 and 300 that it registers. Remote config and Prefs are
 * only fetched on the first query that needs them. Insert, delete and update change nothing and
 * report nothing affected.
 */
package com.bratelio.appfamily

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import androidx.core.app.NotificationManagerCompat
import app.session.Prefs
import config.getStringOrNull
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import app.ads.feed.AdSession
import locator.ServiceLocator

class AppFamilyContentProvider : ContentProvider() {

    companion object {
        const val defaultLimit = 8

        // Use an `UriMatcher` to handle matching between `Uri` and data type code
        private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH)
    }

    /**
     * lazy runs the initializer object once, on the first read of the matching getter below, and
     * keeps its result for later calls.
     */
    private val remoteConfigLazy = lazy(RemoteConfigInitializer)
    private val liteCacheLazy = lazy(LiteCacheInitializer2)

    private val liteCache: Prefs
        get() = liteCacheLazy.value

    private val remoteConfig: FirebaseRemoteConfig
        get() = remoteConfigLazy.value

    override fun onCreate(): Boolean {
        // The authority is the AdSession message followed by the suffix, so a message "abc" gives
        // "abc.appfamilycontentprovider"; a URI under any other authority matches nothing.
        val authority: String = ServiceLocator.get(AdSession::class.java).message + ".appfamilycontentprovider"
        uriMatcher.addURI(authority, "remoteconfig/*", 100)
        uriMatcher.addURI(authority, "notification", 200)
        uriMatcher.addURI(authority, "litecache/*", 300)
        return true
    }

    override fun query(
            uri: Uri,
            projection: Array<String>?,
            selection: String?,
            selectionArgs: Array<String>?,
            sortOrder: String?
    ): Cursor? {

        return when (uriMatcher.match(uri)) {
            100 -> {
                // For "remoteconfig/foo" the last path segment gives the key "foo".
                val key = uri.lastPathSegment ?: throw IllegalArgumentException("Unknown uri: $uri")

                // A missing key becomes an empty string, so the cursor always has exactly one row.
                val value = remoteConfig.getStringOrNull(key) ?: ""
                MatrixCursor(arrayOf("value")).apply {
                    addRow(arrayOf(value))
                }
            }

            200 -> {
                val areNotificationsEnabled = NotificationManagerCompat.from(context!!).areNotificationsEnabled()
                MatrixCursor(arrayOf("enabled")).apply {
                    // The boolean goes out as an integer column, 1 or 0.
                    addRow(arrayOf(if (areNotificationsEnabled) 1 else 0))
                }
            }

            300 -> {
                val key = uri.lastPathSegment ?: throw IllegalArgumentException("Unknown uri: $uri")

                // Same one-row shape as remote config; a key absent from Prefs yields "".
                val value = liteCache.getString(key) ?: ""
                MatrixCursor(arrayOf("value")).apply {
                    addRow(arrayOf(value))
                }
            }

            else -> null
        }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun update(
            uri: Uri,
            values: ContentValues?,
            selection: String?,
            selectionArgs: Array<String>?
    ): Int {
        return 0
    }

    /**
     * Each code maps to a single-item MIME type, and unknown URIs give null, as query does.
     */
    override fun getType(uri: Uri): String? =
            when (uriMatcher.match(uri)) {
                100 -> "vnd.android.cursor.item/remoteconfig"
                200 -> "vnd.android.cursor.item/notification"
                300 -> "vnd.android.cursor.item/litecache"
                else -> null
            }


}
