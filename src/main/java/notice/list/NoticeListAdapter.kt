package notice.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.UserMsgItemBinding
import app.media.ViewUtils
import app.grid.SearchTagItem
import com.facebook.drawee.view.SimpleDraweeView
import beldetro.BeldeTro
import org.joda.time.DateTime
import org.joda.time.Days
import org.joda.time.Hours

class NoticeListAdapter(private val dataList: List<SearchTagItem>) :
    RecyclerView.Adapter<NoticeListAdapter.ViewHolder>() {

    class ViewHolder(binding: UserMsgItemBinding) : RecyclerView.ViewHolder(binding.root) {
        private val titleView: AppCompatTextView = binding.title
        private val imageView: SimpleDraweeView = binding.img
        private val dateView: AppCompatTextView = binding.date

        fun getTitleView(): AppCompatTextView {
            return titleView
        }

        fun getImageView(): SimpleDraweeView {
            return imageView
        }

        fun getDateView(): AppCompatTextView {
            return dateView
        }
    }


    /**
     * Returns null for 0, a relative age under 3 days, otherwise the calendar date; e.g. 26 hours
     * ago gives "1d ago" and 50 hours ago gives "2d ago".
     */
    private fun formatTime(time: Long): String? {
        if (time != 0L) {
            // Calculate the difference between the current time and the input time
            val nowTime = System.currentTimeMillis()
            val curTime = DateTime(nowTime)
            val dbTime = DateTime(time)
            // Age in milliseconds. The 3-day limit is 259,200,000 ms, which fits in an Int.
            val diff = nowTime - time
            val result: String

            // Check if the difference is less than 3 days
            if (diff < 3 * 24 * 60 * 60 * 1000) {
                // Calculate the duration between the database time and the current time in days and hours.
                val days = Days.daysBetween(dbTime, curTime).days
                val hours = Hours.hoursBetween(dbTime, curTime).hours
                // Whole days win once at least one full day has passed, so 47 hours shows "1d
                // ago", not hours.
                result = if (days > 0) {
                    // If there are more than 0 days, display the duration in days.
                    "$days" + "d"
                } else {
                    // If there are no days, display the duration in hours.
                    ((if (hours > 0) hours else 1).toString() + "h")
                }

                // Return the result with "ago" added
                return "$result ago"
            } else {
                // If the difference is 3 days or more, return the date in the format "yyyy.MM.dd".
                return dbTime.toString("yyyy.MM.dd")
            }
        } else {
            // If the input time is 0, return null.
            return null
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = UserMsgItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(v)
    }

    private fun openItem(context: Context, bean: SearchTagItem) {
        val id = bean.getId()

        // Types other than 0 and 1 open nothing on click.
        if (bean.getType() == 0) {
            //sticker
            BeldeTro.openStickerDetail(context, id, null, null, true, "noti_List", null, -1, -1, null)
        } else if (bean.getType() == 1) {
            //pack
            BeldeTro.openPackById(context, id, "noti_List")
        }
    }

    private fun __onItemClicked__(holder: ViewHolder, bean: SearchTagItem, v: View) {
        // A repeat tap caught by ViewUtils.isDoubleClick is dropped, so the detail screen is
        // opened once.
        if (ViewUtils.isDoubleClick(v)) {
            return
        }
        val context = holder.itemView.context
        openItem(context, bean)
    }

    override fun getItemCount(): Int {
        // Both branches return dataList.size.
        return if (dataList.isEmpty()) 0 else dataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = dataList[position]

        //SearchTagItem
        holder.getTitleView().text = bean.getTitle()
        holder.getImageView().setImageURI(bean.getImageUrl())
        // A time of 0 leaves the date text empty, because formatTime returns null.
        holder.getDateView().text = formatTime(bean.getTime())

        //onClick
        holder.itemView.setOnClickListener {
            __onItemClicked__(holder, bean, it)
        }
    }
}
