/*
 * Persists social messages in Prefs as JSON. Each message is stored under its own id key, and a
 * JSON list of ids under USER_MSG_IDS serves as the index. saveMessage keeps both in step,
 * getMessages walks the index to rebuild the list, and a boolean flag that defaults to true
 * controls whether pushes are processed.
 */
package app.notification

import app.grid.SearchTagItem
import app.session.Prefs
import com.google.gson.Gson
import typetoken.TypeToken

class UserMessageStore {
    companion object {


        private class StringListTypeToken : TypeToken<List<String>>()

        private fun loadMessageIds(): ArrayList<String> {
            val json = Prefs.getInstance().getString(USER_MSG_IDS)
            if (json.isNullOrEmpty()) {
                return ArrayList<String>()
            } else {
                // The TypeToken subclass keeps the generic element type that Gson needs in order
                // to build a list of strings.
                return Gson().fromJson<ArrayList<String>>(json, StringListTypeToken().type)
            }
        }


        fun getMessages(): ArrayList<SearchTagItem> {
            val messages = ArrayList<SearchTagItem>()
            val messageIds = loadMessageIds()
            messageIds.forEach { messageId ->
                getMessage(messageId)?.let {
                    messages.add(
                        it
                    )
                }
            }
            return messages
        }

        fun getMessage(id: String): SearchTagItem? {
            val json = Prefs.getInstance().getString(id, "")
            // An unknown id yields the default empty string, which Gson parses to null.
            return Gson().fromJson(json, SearchTagItem::class.java)
        }

        fun saveMessage(messageBean: SearchTagItem) {
            val json = Prefs.getInstance().getString(messageBean.getId())
            // The id is appended to the index only on the first save, so repeated saves of one id
            // never duplicate it in the list.
            if (json.isNullOrEmpty()) {
                Prefs.getInstance().put(messageBean.getId(), Gson().toJson(messageBean))
                val messages = loadMessageIds()
                messages.add(messageBean.getId())
                Prefs.getInstance().put(USER_MSG_IDS, Gson().toJson(messages))
            } else {
                Prefs.getInstance().put(messageBean.getId(), Gson().toJson(messageBean))
            }
        }

        fun isMessageFlagEnabled(): Boolean {
            return Prefs.getInstance().getBoolean(USER_MSG_FLAG, true)
        }

        fun setMessageFlagEnabled(enabled: Boolean) {
            Prefs.getInstance().put(USER_MSG_FLAG, enabled)
        }


        private const val USER_MSG_IDS = "USER_MSG_IDS"
        private const val USER_MSG_FLAG = "USER_MSG_FLAG"
    }
}
