package uv

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.analytics.EventTracker
import app.binding.TitleIconItemBinding
import com.lokiai.facetoon.R
import sharefunction.ShareFunctions

/**
 * The share dialog's function row. A tap runs the function, sends "<screen>_<action>Dlg_Func_Click"
 * and closes the dialog.
 */
class ShareAdapter : RecyclerView.Adapter<ShareAdapter.FunctionHolder>() {
    private var functions: List<ShareFunctions.FunctionItem> = emptyList()
    private var dismissAction: (() -> Unit)? = null
    private var screenName: String = ""
    private var actionName: String = ""

    fun setFunctions(functions: List<ShareFunctions.FunctionItem>) {
        this.functions = functions
        notifyDataSetChanged()
    }

    fun setDismissAction(action: () -> Unit) {
        dismissAction = action
    }

    fun setScreenName(name: String) {
        screenName = name
    }

    fun setActionName(name: String) {
        actionName = name
    }

    override fun getItemCount(): Int = functions.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FunctionHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_share_function_mix, parent, false)
        return FunctionHolder(view)
    }

    override fun onBindViewHolder(holder: FunctionHolder, position: Int) {
        val item = functions[position]
        holder.binding.icon.setImageResource(item.icon)
        holder.binding.title.setText(item.title)
        holder.binding.root.isSelected = item.selected
        holder.binding.root.setOnClickListener {
            EventTracker.logEventWithParams("${screenName}_${actionName}Dlg_Func_Click", mapOf("Func" to item.shareCode))
            item.share()
            dismissAction?.invoke()
        }
    }

    class FunctionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = TitleIconItemBinding.bind(itemView)
    }
}
