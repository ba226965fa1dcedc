/*
 * Contract for a share destination: package name, share code, icon resource and share action.
 */
package share.target

import user.hub.HubItem

/**
 * 分享的目标
 *
 */
interface ShareTarget : HubItem {

    val packageName: String

    val shareCode: String

    /**
     * 应用包对应的图标
     */
    val icon: Int

    /**
     * 分享接口
     */
    fun share()

}
