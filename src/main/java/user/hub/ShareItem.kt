package user.hub

/**
 * An entry of a share row: a target app (UserHub) or a function (share.target.ShareTarget).
 */
interface ShareItem
