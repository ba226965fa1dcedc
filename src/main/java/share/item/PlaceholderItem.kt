package share.item

import user.hub.ShareItem

/** An empty slot in a share row. */
class PlaceholderItem : ShareItem
