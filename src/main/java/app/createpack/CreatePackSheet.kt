/*
 * Renders a panel for naming a new pack. It has a single-line name field, a toggle for the search
 * option, and a submit button labelled with the caller's text. Typed text is held in local state
 * capped at 15 characters, and submitting needs a non-blank name of 3 to 15 characters. The button
 * and the keyboard's Done action run the same coroutine. If the toggle is on and the user is not
 * logged in, that coroutine first shows the login dialog through a callback flow and waits for it
 * to end, then hands the final toggle state and the name to onChange.
 */
package app.createpack

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import com.calrolin.usercenter.UserManager
import com.calrolin.usercenter.UserManager.LoginType
import com.lokiai.facetoon.R
import app.media.ToastUtils
import core.AppContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.awaitClose
import app.theme.colorAccent
import beldetro.LoginResultCallback

/**
 * Keeps the name and the toggle as remembered state, so they reset only if the panel leaves
 * composition. The name parameter is only the button's label, not a starting value: the field
 * always starts empty.
 */
@Composable
fun CreatePackCreatePanel(
    modifier: Modifier = Modifier,
    name: String = "",
    onChange: ((Boolean, String) -> Unit)? = null,
    onBackPress: (() -> Unit)? = null
) {
    val packName = remember { mutableStateOf("") }
    // Starts checked, and login is only requested while it is checked.
    val allowSearch = remember { mutableStateOf(true) }
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // Null when the hosting context is not a FragmentActivity, in which case loginFlow shows no
    // dialog.
    val activity = LocalContext.current as? FragmentActivity
    val coroutineScope = rememberCoroutineScope()
    // Recomputed on every recomposition. For example, "ab" fails on length, three spaces fail as
    // blank and "abc" passes. More than 15 characters cannot occur, because onValueChange below
    // rejects longer input.
    val allowNext = packName.value.isNotBlank() && packName.value.length in 3..15

    // Emits the login result once the login sheet reports success or failure
    fun loginFlow(): Flow<Boolean> = callbackFlow {
        if (activity != null) {
            // Each callback closes the channel right after its first send, so the collector in
            // submit receives at most one value and then completes.
            UserManager.showLoginDialog(activity.supportFragmentManager, 2, "MakePack", object : LoginResultCallback() {
                override fun onLoginResult(success: Boolean) {
                    trySend(success)
                    channel.close()
                }

                override fun onLoginState(state: Int) {
                    // Only states 2 and 3 end the flow, sending true and false respectively. Any
                    // other state is ignored and the flow keeps waiting.
                    when (state) {
                        2 -> {
                            trySend(true)
                            channel.close()
                        }
                        3 -> {
                            trySend(false)
                            channel.close()
                        }
                    }
                }
            })
        }
        // Holds the flow open, suspending the collector, until one of the callbacks above closes
        // the channel.
        awaitClose { }
    }

    // Shared by the button and the keyboard Done action. It returns the launched Job, which is the
    // type CreateTextField expects for onDone.
    val submit = {
        coroutineScope.launch {
            // A gray button can still be tapped, so this check is what actually blocks short or
            // blank names.
            if (!allowNext) {
                ToastUtils.showShort(AppContext.get(), "Pack name requires at least 3 characters")
                return@launch
            }
            // Only a checked toggle combined with a not-logged-in user triggers login. Unchecking
            // the toggle skips the dialog and goes straight to onChange.
            if (allowSearch.value && UserManager.getInstance().loginType == LoginType.NOT_LOGIN) {
                // The dialog is shown from the main thread. collectLatest returns only once the
                // flow's channel is closed, so the onChange call below waits for the login
                // outcome.
                withContext(Dispatchers.Main) {
                    loginFlow().collectLatest { isLogin ->
                        if (!isLogin) {
                            // A failed login turns the toggle off, and the name is still passed on
                            // with search disabled. Example: with "abc" and the toggle on, a
                            // failed login gives onChange(false, "abc") and a successful one gives
                            // onChange(true, "abc").
                            allowSearch.value = !allowSearch.value
                        }
                    }
                    if (packName.value.trim().isNotBlank()) {
                        onChange?.invoke(allowSearch.value, packName.value)
                    }
                }
            } else if (packName.value.trim().isNotBlank()) {
                onChange?.invoke(allowSearch.value, packName.value)
            }
        }
    }

    // Runs once when the panel enters composition, dropping any existing focus and hiding the
    // keyboard. The LaunchedEffect below then moves focus into the name field.
    DisposableEffect(key1 = Unit) {
        focusManager.clearFocus()
        keyboardController?.hide()
        onDispose {  }
    }

    LaunchedEffect(Unit){
        focusRequester.requestFocus()
    }


    /** 新建 */
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
    ) {
        // 导航栏
        Row(modifier = Modifier.fillMaxWidth()) {
            // A 24dp tap target for going back. It only calls onBackPress and leaves the typed
            // name in place.
            Box(
                modifier = Modifier
                    .padding(start = 15.dp, top = 18.dp, bottom = 18.dp)
                    .size(24.dp)
                    .clickable {
                        onBackPress?.invoke()
                    }
            ) {
                Image(
                    painter = painterResource(id = R.drawable.icon_normal_back),
                    contentDescription = "back",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.FillWidth
                )
            }
            Text(
                text = stringResource(R.string.new_pack_title),
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(start = 12.dp),
                color = Color(0xFF322F37),
                fontSize = 18.sp,
                fontFamily = FontFamily(Font(R.font.opensans_semibold))
            )
            Spacer(
                modifier = Modifier
                    .weight(1f)
                    .height(1.dp)
            )
        }
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .padding(horizontal = 15.dp),
            shape = RoundedCornerShape(8.dp),
            color = Color(0xFFF2F3F4),
            elevation = 0.dp
        ) {
            Box(modifier = Modifier.fillMaxSize()) {
                // The keyboard's Done key calls submit directly, without the focus clearing and
                // keyboard hiding that the button click does first.
                CreateTextField(
                    Modifier.align(Alignment.Center),
                    packName.value,
                    focusRequester = focusRequester,
                    onDone = submit,
                    onValueChange = {
                        if (it.length <= 15) {
                            // An edit that would make the name longer than 15 characters is
                            // dropped whole. Pasting 20 characters therefore leaves the field
                            // unchanged instead of cutting the paste down to 15.
                            packName.value = it
                        }
                    })
            }
        }
        Spacer(modifier = Modifier.height(6.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Takes the free width so the checkbox and its label sit at the right edge.
            Spacer(
                modifier = Modifier
                    .weight(1f)
                    .height(1.dp)
            )
            // The icon and the label next to it both flip the same state, so either one toggles
            // the option and swaps the icon.
            Image(
                modifier = Modifier
                    .size(16.5.dp)
                    .clickable {
                        allowSearch.value = !allowSearch.value
                    },
                painter = painterResource(id = if (allowSearch.value) R.drawable.icon_iterm_check else R.drawable.icon_iterm_uncheck),
                contentDescription = "check_tos")
            Text(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .clickable {
                        allowSearch.value = !allowSearch.value
                    }
                    .padding(start = 8.dp, end = 15.dp),
                text = stringResource(R.string.style_creator_allow_search),
                color = Color(0xFF666666),
                fontSize = 12.sp,
                fontFamily = FontFamily(Font(R.font.opensans_semibold))
            )
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 15.dp)
        ) {
            // The background turns gray when allowNext is false, but the box stays clickable. A
            // tap with an invalid name reaches submit, which shows the length toast.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(40.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .clickable {
                        focusManager.clearFocus()
                        keyboardController?.hide()
                        submit()
                    }
                    .background(if (allowNext) colorResource(id = R.color.colorAccent) else Color(0xFFCCCCCC))
            ) {
                Text(
                    text = name,
                    modifier = Modifier.align(Alignment.Center),
                    color = Color.White,
                    fontSize = 16.sp,
                    fontFamily = FontFamily(Font(R.font.opensans_semibold))
                )
            }
        }
    }
}

/**
 * Draws the name input as a single-line field bound to the panel's FocusRequester. The shown text
 * comes from the caller and every edit is handed back to it, so the caller's onValueChange decides
 * what is kept.
 */
@Composable
private fun CreateTextField(
    modifier: Modifier = Modifier,
    text: String,
    focusRequester: FocusRequester,
    onDone: () -> Job,
    onValueChange: (String) -> Unit = {},
) {
    BasicTextField(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .focusRequester(focusRequester = focusRequester)
            .padding(horizontal = 16.dp),
        value = text,
        singleLine = true,
        maxLines = 1,
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Done
        ),
        keyboardActions = KeyboardActions(onDone = {
            onDone()
        }),
        cursorBrush = SolidColor(colorAccent),
        onValueChange = {
            onValueChange.invoke(it)
        },
        textStyle = TextStyle(
            color = Color(0xFF333333),
            fontSize = 14.sp
        ),

        decorationBox = { innerTextField ->
            Box(modifier = Modifier.fillMaxWidth(),) {
                innerTextField()
                // The hint is drawn after the inner field, so it sits on top of it. It appears
                // whenever the text is blank, including text made only of spaces.
                if(text.isBlank()){
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            text = "*",
                            color = Color.Red,
                            fontSize = 16.sp,
                            fontFamily = FontFamily(Font(R.font.opensans_regular))
                        )
                        Text(
                            text = stringResource(id = R.string.at_least_3_characters),
                            modifier = Modifier.padding(start = 2.dp),
                            color = Color(0xFF999999),
                            fontSize = 16.sp,
                            fontFamily = FontFamily(Font(R.font.opensans_regular))
                        )
                    }
                }
            }
        },

    )
}
