/*
 * Shows the favorites screen as a small nested NavHost with a "favor" list route and a
 * "detail/{name}" route. The view model's categories flow supplies a map of category name to
 * sticker list, and each entry becomes a row built from an inflated view binding. The list is
 * refetched whenever navigation lands on "favor" and on every ON_RESUME. The toolbar's add button
 * opens a create dialog through CollectionManager and passes the new category name to addDone. The
 * back button finishes the hosting activity.
 */
package mine.favorites

import android.app.Activity
import android.text.TextUtils
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidViewBinding
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.navArgument
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues
import app.media.ImageLoader
import app.collection.CollectionManager
import app.extensions.setVisible
import app.analytics.EventTracker
import app.binding.MineFavoritesItemBinding
import core.AppContext
import app.navigation.rememberNavigatorController
import kotlinx.coroutines.launch
import com.lokiai.facetoon.R

/**
 * 显示收藏列表
 */
@Composable
fun MineFavoritesPage(
    fragmentManager: FragmentManager,
    viewModel: TalnoVanFavoritesViewModel = viewModel(),
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current
) {

    // collectAsState recomposes this page on every emission of categories, and the latest map is
    // handed to FavorContent.
    val favorMap = viewModel.categories.collectAsState()

    val navController = rememberNavigatorController()
    //跳转的参数
    val backEntry = navController.currentBackStackEntryAsState()
    LaunchedEffect(Unit) {
        //监听收藏界面
        EventTracker.logEvent("Mine_Favorite_Sticker_Open")
    }
    // Keyed on the current back stack entry, so this reruns on each destination change. Popping
    // back from "detail/x" to "favor" triggers a fresh fetch, while a detail destination skips it.
    LaunchedEffect(backEntry.value) {
        if (backEntry.value?.destination?.route == "favor") {
            viewModel.fetch()
        }
    }

    // ON_RESUME covers returns from other activities, which do not change the back stack. Removing
    // the observer on dispose, or when lifecycleOwner changes, stops a stale observer from calling
    // fetch after the page has left composition.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                viewModel.fetch()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    NavHost(
        navController = navController, startDestination = "favor"
    ) {
        composable("favor") {
            FavorContent(fragmentManager, viewModel, favorMap.value, navController)
        }
        // If the route carries no name, the argument falls back to "unset", and that string is
        // what the detail page receives.
        composable("detail/{name}", arguments = listOf(navArgument("name") {
            defaultValue = "unset"
        })) { back ->
            back.arguments?.let { bundle ->
                MineFavoritesDetailPage(
                    name = bundle.getString("name") as String,
                    onBack = {
                        navController.popBackStack()
                    }
                )
            }
        }
    }
}


/**
 * 显示内容
 */
@Composable
private fun FavorContent(
    fragmentManager: FragmentManager,
    viewModel: TalnoVanFavoritesViewModel,
    favorMap: Map<String, List<String>>,
    navigatorController: NavHostController
) {
    val scope = rememberCoroutineScope()
    Scaffold(topBar = {
        Toolbar {
            // The dialog is started from a coroutine in the composition's scope, so the coroutine
            // is cancelled when FavorContent leaves composition.
            scope.launch {
                CollectionManager.instance
                    .showCreateDialogWith(fragmentManager) { complete, category ->
                        if (complete && category != null) {
                            EventTracker.logEvent("Mine_Favorite_Sticker_Add_Done")
                            viewModel.addDone(category.name)
                        } else {
                            EventTracker.logEvent("Mine_Favorite_Sticker_Add_Back")
                        }
                    }
            }
        }
    }
    ) { paddings ->
        LazyColumn(
            modifier = Modifier.fillMaxHeight()
        ) {
            // The names of collections whose anim equals 1 are collected so each row can decide
            // whether to show its tag. This list is rebuilt every time the LazyColumn content
            // lambda runs.
            val allCategories = CollectionManager.instance
                .getCollectionsInOrder().filter { it.anim == 1 }.map { it.name }

            // Rows follow the map's key iteration order.
            val keys = favorMap.keys.toList()
            items(keys) { name ->
                val stickers = favorMap[name] ?: return@items
                FavorItem(name = name, selected = allCategories.contains(name), list = stickers) {
                    EventTracker.logEvent("Mine_Favorite_Sticker_Item_Tap")
                    navigatorController.navigate("detail/$name")
                }
            }
        }
    }
}

@Composable
private fun Toolbar(onAdd: () -> Unit) {
    val ctx = LocalContext.current
    // When the composition context is not an Activity, activity stays null, and the back tap only
    // logs its event.
    val activity = if (ctx is Activity) {
        ctx
    } else {
        null
    }
    // Top padding from the status bar inset keeps the bar's content below the system status bar.
    TopAppBar(
        modifier = Modifier.composed {
            padding(
                rememberInsetsPaddingValues(
                    LocalWindowInsets.current.statusBars,
                    applyTop = true
                )
            )
        },
        backgroundColor = Color.White,
        elevation = 0.dp
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                modifier = Modifier
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(bounded = false),
                        onClick = {
                            EventTracker.logEvent("Mine_Favorite_Sticker_Back")
                            activity?.finish()
                        }
                    )
                    .padding(10.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.drawable.thin_back),
                    modifier = Modifier.size(16.dp),
                    contentDescription = null
                )
                Spacer(modifier = Modifier.width(7.dp))
                Text(
                    text = stringResource(id = R.string.favorites),
                    color = Color(0xFF333333),
                    fontSize = 18.sp
                )
            }

            //右边的按钮
            Box(
                modifier = Modifier
                    .clickable {
                        // The event is logged before onAdd, so a tap is recorded even if the
                        // dialog is later dismissed.
                        EventTracker.logEvent("Mine_Favorite_Sticker_Add")
                        onAdd.invoke()
                    }
                    .padding(16.dp)
            ) {
                Image(
                    modifier = Modifier.size(18.dp),
                    painter = painterResource(id = R.drawable.add_icon),
                    contentDescription = null,
                    contentScale = ContentScale.FillWidth,
                    colorFilter = ColorFilter.tint(Color.Black)
                )
            }
        }
    }
}

@Composable
private fun FavorItem(
    modifier: Modifier = Modifier,
    name: String,
    selected: Boolean,
    list: List<String>,
    onClick: (() -> Unit)? = null
) {
    // The update block runs on every recomposition with the current arguments, so the click
    // listener, visibilities and texts are reset each time instead of being kept from an earlier
    // binding.
    AndroidViewBinding(MineFavoritesItemBinding::inflate) {
        this.rootLayout.setOnClickListener {
            onClick?.invoke()
        }
        // An empty sticker list shows the placeholder view. Otherwise the thumbnail comes from the
        // first sticker of the collection found by name. If no collection is found or the
        // thumbnail is empty, the avatar stays visible but nothing is loaded into it.
        if (list.isEmpty()) {
            this.avatar.setVisible(false)
            this.avatarEmpty.setVisible(true)
        } else {
            this.avatar.setVisible(true)
            this.avatarEmpty.setVisible(false)
            val category =
                CollectionManager.instance.findCollectionByName(name)
            val thumb = category?.stickers?.firstOrNull()?.thumbnail ?: ""
            if (!TextUtils.isEmpty(thumb)) {
                ImageLoader.loadUrl(this.avatar, thumb)
            }
        }
        // The tag shows only for names in the anim == 1 list.
        this.ivAnimTag.setVisible(selected)

        this.tvName.text = name
        // The count is passed as a string argument to the format resource, so a list of 3 stickers
        // passes "3".
        this.tvStickers.text =
            AppContext.get().getString(R.string.style_sticker_count, list.size.toString())
    }
}
