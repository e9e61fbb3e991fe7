/*
 * Shows a list of regular tasks, each with its type icon, its label and a badge with the number of
 * unclaimed items, and opens CollectionTaskActivity for the task that is tapped. setData replaces
 * the contents and redraws the whole list. Each tap goes through launch, which starts the screen
 * for a result from the fragment if one was given, or else from the context.
 */
package com.veltetro.lava.ui.task.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veltetro.lava.R
import com.veltetro.lava.data.RegularTask
import com.veltetro.lava.ui.task.CollectionTaskActivity

/**
 * 待领取任务列表
 */
class CollectionTaskAdapter2(private val context: Context, fragment: Fragment?) : RecyclerView.Adapter<CollectionTaskAdapter2.CollectionTaskViewHolder>() {
    /**
     * Holds the tasks in display order, and only setData fills it.
     */
    private val dataList = ArrayList<RegularTask>()
    private val fragment: Fragment?

    init {
        this.fragment = fragment
    }

    override fun getItemCount(): Int {
        return dataList.size
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollectionTaskViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.list_item_routine_task, parent, false)
        return CollectionTaskViewHolder(view)
    }

    override fun onBindViewHolder(holder: CollectionTaskViewHolder, position: Int) {
        holder.bind(position)
    }

    inner class CollectionTaskViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(position: Int) {
            val task = dataList[position]
            itemView.findViewById<ImageView>(R.id.task_routine_image).setImageResource(task.getTypeEnum().getResId(context))
            itemView.findViewById<TextView>(R.id.task_routine_label).text = context.getString(task.getTypeEnum().label)
            // The badge shows only when the count is above zero, so a count of 0 or a negative
            // count hides it with GONE.
            if (task.unclaimed_count > 0) {
                itemView.findViewById<TextView>(R.id.task_routine_num).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.task_routine_num).text = task.unclaimed_count.toString()
            } else {
                itemView.findViewById<TextView>(R.id.task_routine_num).visibility = View.GONE
            }
            itemView.setOnClickListener {
                val intent = Intent(context, CollectionTaskActivity::class.java)
                intent.putExtra("regularTask", task)
                launch(intent)
            }
        }
    }

    fun setData(data: List<RegularTask>) {
        dataList.clear()
        dataList.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Starting from the fragment sends the result to that fragment's onActivityResult. With no
     * fragment, the context must be an Activity, or the cast throws ClassCastException. The
     * request code is always 0.
     */
    fun launch(intent: Intent) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, 0)
        } else {
            (context as Activity).startActivityForResult(intent, 0)
        }
    }
}
