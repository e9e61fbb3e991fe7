/*
 * Lists the regular tasks that can still be added to a space, one row each. Tapping a row's add
 * icon removes the task from this list at once, passes it to the activity through addToSelected,
 * and sends selectRegularTask on an IO thread, with an empty success handler. addTask puts a task
 * back at its place in type order. addTask and removeTask send per-item notifications so the rows
 * around a change are rebound.
 */
package com.veltetro.lava.ui.task.adapter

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
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SetRoutineTaskAdapter(
    private val context: SetRoutineTaskActivity
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The list is public and mutable. setTasks replaces its contents, and addTask keeps it ordered
     * by typeEnum only if it is ordered already.
     */
    val list = arrayListOf<RegularTask>()

    inner class AvailableTaskViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(position: Int) {
            val item = list[position]
            itemView.findViewById<ImageView>(R.id.task_routine_image).setImageResource(item.typeEnum.getResId(context))
            itemView.findViewById<ImageView>(R.id.task_routine_image).contentDescription = context.getString(item.typeEnum.label)
            itemView.findViewById<TextView>(R.id.task_routine_label).text = context.getString(item.typeEnum.label)
            // The description string is formatted with this task's exp.
            itemView.findViewById<TextView>(R.id.task_routine_desc).text = context.getString(item.typeEnum.desc, item.exp)
            itemView.findViewById<ImageView>(R.id.task_routine_add).let {
                // The position is read from the holder when the row is tapped, so a row that has
                // already been removed is ignored.
                it.setOnClickListener {
                    val current = adapterPosition
                    if (current == RecyclerView.NO_POSITION) return@setOnClickListener
                    // The row leaves the list before any response arrives.
                    val task = removeTask(current)
                    context.addToSelected(task)
                    val disposable = CCApplication.getInstance2().lavaApi.selectRegularTask(context.spaceID, task.type)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : HttpObserver<CommonRsp<Any>>() {
                            override fun onSuccess(rsp: CommonRsp<Any>) {
                            }
                        })
                    context.addDisposable(disposable)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // There is only one view type, so the cast always holds.
        bindViewHolder(holder as AvailableTaskViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): AvailableTaskViewHolder {
        return AvailableTaskViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_routine_available_task, parent, false))
    }

    fun bindViewHolder(holder: AvailableTaskViewHolder, position: Int) {
        holder.bind(position)
    }

    fun setTasks(data: List<RegularTask>) {
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    // inserts the task so the list stays ordered by task type
    fun addTask(task: RegularTask) {
        // i stops at the first index whose typeEnum is not below the new task's, or at list.size.
        // Example: with types ordered A < B < C and a list of [A, C], adding B moves i from 0 to
        // 1, stops at C, and inserts at 1.
        var i = 0
        if (list.isNotEmpty()) {
            while (task.typeEnum > list[i].typeEnum) {
                ++i
                // The break stops the scan from reading past the end when the task sorts after
                // every entry, so i equals size and the task is appended.
                if (i == list.size) {
                    break
                }
            }
            list.add(i, task)
            notifyItemInserted(i)
            if (list.size > i) {
                // Rebinds the new row and every row below it, whose positions moved down by one.
                notifyItemRangeChanged(i, list.size - i)
            }
        } else {
            list.add(task)
            // On an empty list i is still 0, so the task becomes the only row.
            notifyItemInserted(i)
        }
    }

    fun removeTask(position: Int): RegularTask {
        // An out-of-range position makes removeAt throw before any notification is sent.
        val remove = list.removeAt(position)
        if (list.isEmpty()) {
            // Removing the last row triggers a full refresh instead of a per-item removal.
            notifyDataSetChanged()
        } else {
            notifyItemRemoved(position)
            // Rebinds the rows that moved up. Example: removing row 1 of 5 leaves 4 rows, giving
            // the range starting at 1 with a count of 3.
            notifyItemRangeChanged(position, list.size - position)
        }
        return remove
    }
}
