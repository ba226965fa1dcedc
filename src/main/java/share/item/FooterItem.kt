package share.item

import user.hub.ShareItem

/** The footer entry at the end of a share row. */
class FooterItem : ShareItem
