/*
 * Reads a PermissionResumeRequestConfig for a PermissionType from Remote Config, and folds the
 * type's grant checks into one PermissionResult.
 */
package app.permission

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.calrolin.permission.dialog.PermissionResumeRequestConfig
import com.calrolin.permission.dialog.PermissionResumeRequestConfigJsonAdapter
import com.squareup.moshi.Moshi
import config.getGsonString
import org.json.JSONObject

fun PermissionType.fetchResumeConfig(): PermissionResumeRequestConfig? {
    try {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val gsonString = remoteConfig.getGsonString("permission_resume_request_config")
        // The stored value is one JSON object keyed by PermissionType.key, such as gallery or
        // storage. A missing key, malformed JSON or a Moshi failure all return null.
        val json = JSONObject(gsonString)
        val typeConfigJson = json.getString(key)
        val moshi = Moshi.Builder().build()
        val adapter = PermissionResumeRequestConfigJsonAdapter(moshi)
        return adapter.fromJson(typeConfigJson)
    } catch (e: Throwable) {
        return null
    }
}

fun PermissionType.getPermissionState(context: Context?): PermissionResult {
    // The full grant is tested first and the partial grant second, so a type that passes both
    // reports GRANTED_ALL.
    return if (isGranted(context)) {
        PermissionResult(PermissionState.GRANTED_ALL)
    } else if (isPartiallyGranted(context)) {
        PermissionResult(PermissionState.GRANTED_PART)
    } else {
        PermissionResult(PermissionState.DENIED)
    }
}
