/*
 * Binds a mixed list of ShareItem entries, where UserHub entries and ShareTarget entries get
 * different icons and click handlers. A UserHub click may first need a login, decided by
 * loginChecker and the current UserManager login type. After that, share runs loader in a
 * coroutine on the IO dispatcher and hands the resulting ShareData to the hub. A ShareTarget click
 * calls the target's own share and then onDeleteAction. Callers set items, loader, loginChecker
 * and fragmentManager before the list is shown and clicked.
 */
package sticker.share

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.EventParams
import app.analytics.EventTracker
import app.binding.TitleIconItemBinding
import app.extensions.launchInLifecycle
import com.calrolin.usercenter.UserManager
import com.lokiai.facetoon.R
import beldetro.ResultCallback
import kotlinx.coroutines.Dispatchers
import sharedata.ShareData
import share.item.FooterItem
import share.item.PlaceholderItem
import share.target.ShareTarget
import user.hub.ShareItem
import user.hub.UserHub

class FunShareMixListAdapter : RecyclerView.Adapter<FunShareMixListAdapter.FunShareMixHolder>() {
    private var tag: String = ""

    var items = emptyList<ShareItem>()

    /**
     * Provides the ShareData to share
     */
    var loader: (suspend () -> ShareData?)? = null
    var onShareAction: (() -> Unit)? = null
    var onCompleteAction: (() -> Unit)? = null

    var fragmentManager: FragmentManager? = null
    var loginChecker: (() -> Boolean)? = null

    var source:String = ""

    var onDeleteAction: (() -> Unit)? = null

    override fun getItemCount(): Int {
        return items.size
    }

    fun onShareItemClick(item: UserHub, holder: FunShareMixHolder, view: View) {
        EventTracker.sendEvent("EditorSave_Share_"+item.text+"_Click", EventParams.factory.putPortal(source))
        // needLogin is true only when a checker is set and returns true, so a null checker means
        // no login is required.
        val needLogin = loginChecker?.let { it() } == true
        // loggedIn also requires needLogin, so with checker null both are false and the click goes
        // to the branch that shares without calling onShareAction.
        val loggedIn = needLogin.and(UserManager.getInstance().loginType != UserManager.LoginType.NOT_LOGIN)
        if (loggedIn) {
            onShareAction?.invoke()
            share(holder.binding.root.context, item)
        } else if (!needLogin){
            share(holder.binding.root.context, item)
        } else {
            // Login is needed but missing, so sharing is deferred to the dialog callbacks below.
            UserManager.showLoginDialog(fragmentManager, 2, "EditorSave", object : ResultCallback {
                override fun onName(type: String) {
                }

                override fun onFlag(success: Boolean) {
                        if (success) {
                            onShareAction?.invoke()
                            share(holder.binding.root.context, item)
                        }
                }

                override fun onCount(flag: Int) {
                    // Flag 2 shares after onShareAction, flag 3 shares without it, and any other
                    // value does nothing.
                    when(flag) {
                        2 -> {
                            onShareAction?.invoke()
                            share(holder.binding.root.context, item)
                        }
                        3 -> {
                            share(holder.binding.root.context, item)
                        }
                    }
                }
            })
        }
    }

    fun onFunctionItemClick(item: ShareItem, view: View) {
        // Placeholder and footer items send no analytics event, but still reach share and
        // onDeleteAction below.
        if (item !is PlaceholderItem && item !is FooterItem) {
            EventTracker.sendEvent("EditorSave_"+(item as ShareTarget).packageName+"_Click", EventParams.factory.putPortal(source))
        }
        (item as ShareTarget).share()
        // Runs after every function item click, whatever its type.
        onDeleteAction?.invoke()
    }

    override fun onBindViewHolder(holder: FunShareMixHolder, position: Int) {
        val item = items[position]
        // The two checks are independent, so an item that is both a UserHub and a ShareTarget ends
        // up with the ShareTarget icon and click listener.
        if (item is UserHub) {
            holder.binding.icon.setImageResource(item.iconRes)
            holder.binding.root.setOnClickListener { view -> onShareItemClick(item, holder, view) }
        }
        if (item is ShareTarget) {
            holder.binding.icon.setImageResource(item.icon)
            holder.binding.root.setOnClickListener { view -> onFunctionItemClick(item, view) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FunShareMixHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_share_function_mix, parent, false)
        return FunShareMixHolder(view)
    }

    /**
     * The coroutine is tied to the context's lifecycle; if loader is null or returns null, nothing
     * is sent to the hub.
     */
    private fun share(context: Context, userhub:UserHub) {
        context.launchInLifecycle(Dispatchers.IO) {
            loader?.invoke()?.let {
                userhub.onStickerSelected(it)
            }
        }
    }

    class FunShareMixHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = TitleIconItemBinding.bind(itemView)
    }
}
