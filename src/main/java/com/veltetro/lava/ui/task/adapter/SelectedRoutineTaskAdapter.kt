/*
 * Shows the regular tasks already chosen for the space of SetRoutineTaskActivity. Each row shows
 * its icon, its label and whether a reward has been set, and its setting link opens
 * TaskRoleSettingActivity for a result. When isEditable is true, the remove button drops the row
 * with removeTask, sends a removal request for the task type, and passes the task back through
 * activity.addToAvailable. insertTask puts tasks back at their place in type order.
 */
package com.veltetro.lava.ui.task.adapter

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veltetro.http.HttpObserver
import com.veltetro.http.rsp.CommonRsp
import com.veltetro.lava.CCApplication
import com.veltetro.lava.R
import com.veltetro.lava.data.RegularTask
import com.veltetro.lava.ui.task.SetRoutineTaskActivity
import com.veltetro.lava.ui.task.TaskRoleSettingActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 已选中的日常任务列表
 */
class SelectedRoutineTaskAdapter(private val activity: SetRoutineTaskActivity) : RecyclerView.Adapter<SelectedRoutineTaskAdapter.SelectedRoutineTaskViewHolder>() {
    /**
     * setTasks keeps the order it is given. insertTask places each task before the first one whose
     * type it does not compare greater than.
     */
    val dataList = ArrayList<RegularTask>()
    /**
     * This is read only when a row binds, so rows already on screen keep their old remove state
     * until they are rebound.
     */
    var isEditable = false

    override fun getItemCount(): Int {
        return dataList.size
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectedRoutineTaskViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.list_item_routine_selected_task, parent, false)
        return SelectedRoutineTaskViewHolder(view)
    }


    override fun onBindViewHolder(holder: SelectedRoutineTaskViewHolder, position: Int) {
        holder.bind(position)
    }

    inner class SelectedRoutineTaskViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(position: Int) {
            val task = dataList[position]
            itemView.findViewById<ImageView>(R.id.task_routine_image).setImageResource(task.getTypeEnum().getResId(activity))
            itemView.findViewById<TextView>(R.id.task_routine_label).text = activity.getString(task.getTypeEnum().label)
            // Only the value 1 counts as set. Every other value shows the prompt to set a reward.
            if (task.is_setting == 1) {
                itemView.findViewById<TextView>(R.id.task_routine_setting).setCompoundDrawablesWithIntrinsicBounds(R.drawable.svg_icon_check_6bcf68, 0, 0, 0)
                itemView.findViewById<TextView>(R.id.task_routine_setting).setText("已设置")
            } else {
                itemView.findViewById<TextView>(R.id.task_routine_setting).setCompoundDrawablesWithIntrinsicBounds(R.drawable.svg_icon_setting_ccc, 0, 0, 0)
                itemView.findViewById<TextView>(R.id.task_routine_setting).setText("设置奖励")
            }
            itemView.findViewById<TextView>(R.id.task_routine_setting).setOnClickListener {
                val intent = Intent(activity, TaskRoleSettingActivity::class.java)
                intent.putExtra("SPACE_ID", activity.spaceID)
                intent.putExtra("regularTask", task)
                activity.startActivityForResult(intent, 0)
            }
            if (isEditable) {
                itemView.findViewById<ImageView>(R.id.task_routine_remove).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.task_routine_remove).setOnClickListener {
                    // The adapter position is read at click time instead of using the bound
                    // position, because earlier removals shift the rows. NO_POSITION means the
                    // holder is no longer tied to a row, so the click is ignored.
                    val current = adapterPosition
                    if (current == RecyclerView.NO_POSITION) return@setOnClickListener
                    val removed = this@SelectedRoutineTaskAdapter.removeTask(current)
                    // The row is removed locally before the request is sent, and onSuccess does
                    // nothing further. The subscription is handed to the activity through
                    // addDisposable.
                    activity.addDisposable(CCApplication.getInstance().lavaApi.removeRegularTask(activity.spaceID, removed.getType())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(object : HttpObserver<CommonRsp<Any>>() {
                                override fun onSuccess(rsp: CommonRsp<Any>) {

                                }
                            }))
                    activity.addToAvailable(removed)
                }
            } else {
                itemView.findViewById<ImageView>(R.id.task_routine_remove).visibility = View.GONE
                // This replaces any remove listener a recycled view kept from an editable bind.
                itemView.findViewById<ImageView>(R.id.task_routine_remove).setOnClickListener(EmptyClickListener.instance)
            }
        }


    }


    fun setTasks(data: List<RegularTask>) {
        dataList.clear()
        dataList.addAll(data)
        notifyDataSetChanged()
    }

    val isDataEmpty: Boolean
        get() = dataList.isEmpty()

    /**
     * When the list becomes empty, the whole list is refreshed. Otherwise the rows after the
     * removed one are rebound so their click handlers hold the right tasks. For example, removing
     * index 1 from five rows rebinds rows 1 to 3 of the remaining four.
     */
    fun removeTask(position: Int): RegularTask {
        val task = dataList.removeAt(position)
        if (dataList.isEmpty()) {
            notifyDataSetChanged()
        } else {
            notifyItemRemoved(position)
            notifyItemRangeChanged(position, dataList.size - position)
        }
        return task
    }

    /**
     * For example, with types ordered [A, C], inserting B passes A because B compares greater,
     * then stops at C. B goes in at index 1, and rows 1 to 2 are rebound. A task whose type equals
     * an existing one goes in before it.
     */
    fun insertTask(task: RegularTask) {
        var i: Int
        if (dataList.isEmpty()) {
            dataList.add(task)
            notifyItemInserted(0)
        } else {
            i = 0
            while (i != dataList.size) {
                if (task.getTypeEnum().compareTo(dataList[i].getTypeEnum()) > 0) {
                    i++
                } else {
                    break
                }
            }
            dataList.add(i, task)
            notifyItemInserted(i)
            if (dataList.size > i) {
                notifyItemRangeChanged(i, dataList.size - i)
            }
        }
    }


    /**
     * This listener does nothing. It is shared as one instance by every non-editable row.
     */
    private class EmptyClickListener : View.OnClickListener {
        override fun onClick(view: View) {

        }

        companion object {

            val instance = EmptyClickListener()
        }
    }
}
