/*
 * Runs a list screen for one regular task. Position 0 is a header, and every later position is a
 * role row taken from dataList. The header is a sign-in calendar with a sign button when the task
 * type is SIGN, and a count-and-exp summary for any other type. The activity passes server
 * responses to updateSignDetail or updateTaskDetail, which replace the shared fields and redraw
 * the whole list. Tapping sign or receive sends a request, shows the activity's loading indicator
 * until the call ends, and calls context.refresh() on success.
 */
package com.veltetro.lava.ui.task.adapter

import android.support.design.button.MaterialButton
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.auv.`fun`.emojilibs.EmojiconTextView
import com.veltetro.base.util.DensityUtils
import com.veltetro.http.HttpObserver
import com.veltetro.http.rsp.CommonRsp
import com.veltetro.lava.CCApplication
import com.veltetro.lava.R
import com.veltetro.lava.data.RegularRoleItem
import com.veltetro.lava.data.RegularTask
import com.veltetro.lava.data.rsp.RspRTaskDetail
import com.veltetro.lava.data.rsp.RspRTaskDetailSign
import com.veltetro.lava.ui.task.CollectionTaskActivity
import com.veltetro.lava.ui.task.TaskType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class CollectionTaskAdapter(
    private val context: CollectionTaskActivity,
    private val regularTask: RegularTask
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This one format turns today into the default dateString and also parses the server's
     * current_date, so both must be yyyy-MM-dd.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    /**
     * Holds today's date until updateSignDetail replaces it with the server's current_date.
     */
    private var dateString: String = dateFormat.format(Date())
    private var continueDays: Int = 0
    /**
     * Holds one entry per day of the month, and the sign header treats 1 as signed. It stays empty
     * until updateSignDetail runs, and while empty the sign button stays disabled.
     */
    private val signDays = arrayListOf<Int>()
    private val dataList = arrayListOf<RegularRoleItem>()
    /**
     * count and exp are set only by updateTaskDetail and are shown only in the non-sign header.
     */
    private var count = 0
    private var exp = 0

    inner class TaskHeaderViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun bind(position: Int) {
            itemView.findViewById<ImageView>(R.id.image).setImageResource(regularTask.typeEnum.getResId(context))
            itemView.findViewById<TextView>(R.id.value_type_label).text = context.getString(regularTask.typeEnum.countLabel)
            itemView.findViewById<TextView>(R.id.value).text = count.toString()
            itemView.findViewById<TextView>(R.id.exp).text = context.getString(R.string.task_exp, exp)
        }
    }

    inner class SignHeaderViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun bind(position: Int) {
            // The first seven characters give year and month, and the dashes are shown as dots.
            itemView.findViewById<TextView>(R.id.calendar_date).text = dateString.substring(0, 7).replace("-", ".")
            itemView.findViewById<RecyclerView>(R.id.calendar_recycler).let {
                // Seven columns, one per weekday.
                it.layoutManager = GridLayoutManager(context, 7)
                // A fresh CalendarDayAdapter is built on every bind, so each redraw uses the
                // current dateString and signDays.
                val adapter = CalendarDayAdapter(context)
                adapter.updateCalendar(dateString, signDays)
                it.adapter = adapter
            }

            val sd = Calendar.getInstance().apply {
                time = dateFormat.parse(dateString)
            }
            // signDays is indexed by day of month; a missing entry counts as not signed
            val today = try {
                // On day 5 this reads signDays[4]. If the list is shorter than the day number, the
                // index exception is caught and the day counts as not signed.
                signDays[sd.get(Calendar.DAY_OF_MONTH) - 1] == 1
            } catch (e: Exception) {
                false
            }

            itemView.findViewById<MaterialButton>(R.id.sign_button).let {
                if (signDays.isEmpty()) {
                    it.setText(R.string.sign)
                    it.isEnabled = false
                } else if (today) {
                    it.setText(R.string.signed)
                    it.isEnabled = false
                    // Replaces any listener left on this recycled holder by an earlier bind in the
                    // enabled state.
                    it.setOnClickListener(EmptyClickListener)
                } else {
                    it.setText(R.string.sign)
                    it.isEnabled = true
                    it.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            signIn()
                        }
                    })
                }
            }

            itemView.findViewById<TextView>(R.id.sign_days_number).text = context.getString(R.string.sign_days_number, continueDays)
        }
    }

    inner class RoleViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun bind(position: Int) {
            // Position 0 is the header, so row n shows dataList[n - 1].
            val item = dataList[position - 1]
            itemView.findViewById<TextView>(R.id.label).let {
                it.text = context.getString(regularTask.typeEnum.condition, item.goal_count)
            }
            itemView.findViewById<EmojiconTextView>(R.id.sign_role_emoji).let {
                it.setEmojiconSize(DensityUtils.dip2px(context, 12f))
                it.text = item.role_emoj
            }
            itemView.findViewById<TextView>(R.id.sign_role_name).let {
                it.text = item.role_name
            }
            itemView.findViewById<TextView>(R.id.receive_role).let {
                // btn_type 1 enables the button and 2 shows the received text. Any other value
                // shows receive_role text but leaves the button disabled.
                it.isEnabled = item.btn_type == 1
                if (item.btn_type == 2) {
                    it.text = context.getString(R.string.received)
                } else {
                    it.text = context.getString(R.string.receive_role)
                }
                // The listener captures this bind's item, so a recycled holder always sends the id
                // of the row it currently shows.
                it.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        receiveReward(item.goal_role_id)
                    }
                })
            }
        }

    }

    /**
     * The class is inner so that subclasses can read the adapter's fields while binding.
     */
    inner abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(position: Int)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder comes from createItemViewHolder, so the cast always holds.
        bindItemViewHolder(holder as BaseViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    /**
     * Replaces the date, the streak, the monthly sign flags and the role rows, but leaves count
     * and exp untouched.
     */
    fun updateSignDetail(detail: RspRTaskDetailSign) {
        dateString = detail.current_date
        continueDays = detail.continue_days.toInt()
        signDays.clear()
        // Splits on commas and converts each piece with toInt. A non-numeric piece throws after
        // signDays is already cleared but before dataList is replaced.
        signDays.addAll(detail.monthly_sign.split(",").map {
            it.toInt()
        })
        dataList.clear()

        // Sorts the response's own list in place, by typeIndex and then by goal_count, so rows
        // group by typeIndex with rising goals.
        detail.roles_setting.sortWith(compareBy<RegularRoleItem>({ it.typeIndex }, { it.goal_count }))
        dataList.addAll(detail.roles_setting)
        notifyDataSetChanged()
    }

    /**
     * Leaves the sign fields unchanged, because this path only feeds the non-sign header.
     */
    fun updateTaskDetail(detail: RspRTaskDetail) {
        dataList.clear()
        count = detail.user_task_data.getCount(regularTask.typeEnum)
        exp = detail.user_task_data.getExp(regularTask.typeEnum)
        dataList.addAll(detail.task_setting)
        notifyDataSetChanged()
    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when {
            // Any view type other than 1 is a role row. For the header, the task type, not the
            // position, picks the layout.
            viewType != 1 -> RoleViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_collection_task, parent, false))
            else -> {
                when (regularTask.typeEnum) {
                    TaskType.SIGN -> {
                        SignHeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_collection_sign_header, parent, false))
                    }
                    else -> {
                        TaskHeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_collection_task_header, parent, false))
                    }
                }
            }
        }
    }

    // the first position holds the header
    override fun getItemViewType(position: Int): Int {
        // Every other position gets RecyclerView's default type 0 and so becomes a role row.
        return if (position == 0) {
            1
        } else {
            super.getItemViewType(position)
        }
    }

    override fun getItemCount(): Int {
        // The extra one is the header, so an empty dataList still shows the header alone.
        return 1 + dataList.size
    }

    fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bind(position)
    }

    private object EmptyClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
        }
    }

    fun signIn() {
        // The loading indicator shown here is hidden in onEnd below, and the disposable is handed
        // to the activity.
        context.showLoading()
        val disposable = CCApplication.getInstance2().lavaApi.signTask(regularTask.space_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : HttpObserver<CommonRsp<Any>>() {
                override fun onSuccess(rsp: CommonRsp<Any>) {
                    // The adapter changes none of its own state here and leaves the update to the
                    // activity's refresh.
                    context.refresh()
                }

                override fun onEnd() {
                    super.onEnd()
                    context.hideLoading()
                }
            })
        context.addDisposable(disposable)
    }

    fun receiveReward(id: Long) {
        context.showLoading()
        // Sends the space id, the task type and the goal_role_id of the tapped row.
        val disposable = CCApplication.getInstance2().lavaApi.receiveTaskRole(regularTask.space_id, regularTask.type, id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : HttpObserver<CommonRsp<Any>>() {
                override fun onSuccess(rsp: CommonRsp<Any>) {
                    context.refresh()
                }

                override fun onEnd() {
                    super.onEnd()
                    // Hides the indicator shown at the start of receiveReward once the call ends.
                    context.hideLoading()
                }
            })
        context.addDisposable(disposable)
    }
}
