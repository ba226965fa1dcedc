/*
 * Combines item, user, text and item-state contracts into one interface.
 */
package user.hub

import app.sticker.info.ItemActions
import app.sticker.info.ItemInfo
import textsource.TextProvider
import user.UserActions

interface UserHub : ItemActions, UserActions, TextProvider, ItemInfo, ItemStateController
