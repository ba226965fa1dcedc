package sticker.detail

import helper.DldHelper

/**
 * What a pack download is for (add to WhatsApp or download) and whether the pack's files are
 * kept on the device unlocked.
 */
class OperateConfig(val type: DldHelper.OperateType, val keepLocal: Boolean)
