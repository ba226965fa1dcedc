package user.hub

import app.media.PackageChecker
import app.sticker.info.ItemInfo
import core.AppContext

interface ItemStateController : ItemInfo {

    /**
     * A target app is offered only while its package (userId) is installed.
     */
    override val isFollowed: Boolean
        get() = PackageChecker.isInstalled(AppContext.getContext(), userId)
}
