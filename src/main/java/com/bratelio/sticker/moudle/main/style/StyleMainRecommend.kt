/*
 * Reads the main-recommend JSON string from remote config and parses it with Gson into a chain of
 * Config nodes linked by child. Any parse exception is logged and replaced by an empty Config.
 */
package com.bratelio.sticker.moudle.main.style

import android.text.TextUtils
import androidx.annotation.Keep
import com.google.gson.Gson
import app.config.RemoteConfigManager

object StyleMainRecommend {
    @Keep
    data class Config(
        private var key: String? = null,
        var child: Config? = null
    ) {
        /**
         * TextUtils.equals treats two nulls as equal, but tab is non-null, so a Config whose key
         * is null never matches.
         */
        fun isSelectKey(tab: String): Boolean {
            return TextUtils.equals(tab, this.key)
        }
    }

    @JvmStatic
    fun loadConfig(): Config {
        val json = RemoteConfigManager.getInstance().mainRecommendConf

        return try {
            Gson().fromJson(json, Config::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            // The fallback has key and child both null, so isSelectKey on it returns false for
            // every tab.
            Config()
        }
    }
}
