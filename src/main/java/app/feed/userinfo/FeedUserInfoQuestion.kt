/*
 * Shows one profile question card in the feed and, once it is answered, a thanks hint. A shared
 * app-wide key records which asker currently owns the slot, so the card stays hidden while another
 * asker holds it or while either full user-info dialog flag is set. Answering clears the key and
 * flips local state to the hint, whose finish callback calls onDismiss.
 */
package app.feed.userinfo

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import core.AppContext

import profile.MissingInfoType as QuestionType

@Composable
fun FeedUserInfoQuestion(
    questionType: QuestionType?,
    asking: String?,
    onDismiss: (() -> Unit)? = null
) {
    // Another asker holds the slot: with the key set to "A" and asking "B" this returns nothing,
    // while a null key lets any caller through.
    if (AppContext.getString("feed_user_info_asking") != null
        && asking != AppContext.getString("feed_user_info_asking")
    ) return
    val dialogShow: Boolean =
        (AppContext.getString("dialog_user_info_asking") == true || AppContext.getString("user_info_collect_fullscreen_show") == true)
    if (dialogShow) return
    if (questionType == null) return
    var isAsking: MutableState<Boolean> = remember { mutableStateOf(false) }
    // Runs once on entering composition to claim the slot for this asker.
    LaunchedEffect(true) {
        AppContext.put("feed_user_info_asking", asking)
        if (isAsking.value) {
            AppContext.remove("feed_user_info_asking")
        }
    }
    // A new question type shows its question again instead of a leftover hint.
    LaunchedEffect(questionType) {
        isAsking.value = false
    }
    Box(
        modifier = Modifier.fillMaxWidth().wrapContentHeight()
    ) {
        // 用户信息搜集
        if (!isAsking.value) {
            // Only sex and age have question cards; any other type leaves the box empty.
            when (questionType) {
                QuestionType.SEX -> {
                    FeedUserSexQuestion(
                        modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                        onSelect = {
                            isAsking.value = true
                            AppContext.remove("feed_user_info_asking")
                        },
                    )
                }

                QuestionType.AGE -> {
                    FeedUserAgeQuestion(
                        modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                        onSelect = {
                            isAsking.value = true
                            AppContext.remove("feed_user_info_asking")
                        },
                    )
                }

                else -> {
                    ;
                }
            }
        } else {
            // User feedback hint
            FeedUserInfoSubmitHint(
                modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                onFinished = { onDismiss?.invoke() },
            )
        }
    }
}
