/*
 * Reads two remote-config values through AppBuildConfig from one lazily created
 * FirebaseRemoteConfig; each property reads again on every access.
 */
package app.ads.feed

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import config.AppBuildConfig

/**
 * 远程配置读取工具类
 */
object RemoteConfigReader {

    private val remoteConfig by lazy { FirebaseRemoteConfig.getInstance() }

    /**
     * 是否启用匿名用户合规策略
     */
    val isAnonymousComplianceEnabled: Boolean
        get() = AppBuildConfig.getBoolean(remoteConfig, "compliance_enable_anonymous")

    /**
     * 获取事件运营配置
     */
    val eventOperationConfig: String?
        get() = runCatching { 
            // Any exception while reading becomes null instead of propagating.
            AppBuildConfig.getString(remoteConfig, "event_operation_config") 
        }.getOrNull()
}
