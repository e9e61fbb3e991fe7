/*
 * Shows special tasks as a RecyclerView list, optionally followed by one extra row that opens the
 * task history for the same space. setData and addData fill the adapter's own list and set
 * showPastEntry. getItemCount and getItemViewType both read that flag, so when it is set the extra
 * row is always the last position, and createItemHolder picks its layout from the view type. Both
 * holder kinds start activities through launchActivity, which sends the result to the fragment
 * when there is one and to the activity otherwise.
 */
package com.veltetro.lava.ui.task.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.veltetro.base.util.DensityUtils
import com.veltetro.lava.R
import com.veltetro.lava.data.SpecialTask
import com.veltetro.lava.ui.task.SpecialTaskActivity
import com.veltetro.lava.ui.task.SpecialTaskHistoryActivity
import com.veltetro.pictureservice.PictureHelper
import com.veltetro.pictureservice.view.FCImageView

class SpecialTaskAdapter(
    private val context: Context,
    private val fragment: Fragment?,
    private val spaceId: Long
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
    }

    /**
     * The adapter's own copy of the tasks; positions 0 to size-1 map directly onto it.
     */
    private val dataList: MutableList<SpecialTask> = ArrayList()
    /**
     * Adds one row beyond dataList, so every caller must set it together with the data before
     * notifying.
     */
    private var showPastEntry = false

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createItemHolder only returns SpecialTaskBaseHolder subclasses.
        bindItemHolder(holder as SpecialTaskBaseHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemHolder(parent, viewType)
    }

    /**
     * The flag is assigned before notifyDataSetChanged, so the refresh already sees the new count,
     * e.g. 5 tasks with showPastEntry true give 6 rows.
     */
    fun setData(data: List<SpecialTask>, showPastEntry: Boolean) {
        this.showPastEntry = showPastEntry
        dataList.clear()
        dataList.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Appends without clearing and redraws the whole list; the flag is replaced as well, so a page
     * can add or remove the trailing past-entry row.
     */
    fun addData(data: List<SpecialTask>, showPastEntry: Boolean) {
        this.showPastEntry = showPastEntry
        dataList.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Type 1, which getItemViewType gives only to the trailing extra row, gets the past-entry
     * layout; every other type gets a task row.
     */
    fun createItemHolder(parent: ViewGroup, type: Int): SpecialTaskBaseHolder {
        val holder: SpecialTaskBaseHolder
        when (type) {
            1 -> {
                val view =
                    LayoutInflater.from(context).inflate(R.layout.list_item_special_past, parent, false)
                holder = SpecialTaskPastHolder(view)
            }
            else -> {
                val view =
                    LayoutInflater.from(context).inflate(R.layout.list_item_special_task, parent, false)
                holder = SpecialTaskItemHolder(view)
            }
        }
        return holder
    }

    // When enabled, the extra last row links to the past tasks
    override fun getItemViewType(position: Int): Int {
        // With 3 tasks and the flag set, itemCount is 4, so position 3 gets type 1 and positions 0
        // to 2 get the default type.
        return if (showPastEntry && position == itemCount - 1) {
            1
        } else {
            super.getItemViewType(position)
        }
    }

    override fun getItemCount(): Int {
        return if (showPastEntry) {
            dataList.size + 1
        } else {
            dataList.size
        }
    }

    fun bindItemHolder(holder: SpecialTaskBaseHolder, position: Int) {
        holder.bind(position)
    }

    /**
     * Uses request code 0 in both branches; without a fragment the context must be an Activity, or
     * the cast throws a ClassCastException.
     */
    fun launchActivity(intent: Intent) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, 0)
        } else {
            (context as Activity).startActivityForResult(intent, 0)
        }
    }

    abstract inner class SpecialTaskBaseHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        abstract fun bind(position: Int)
    }

    /**
     * The past-entry row binds no task data; it only opens the history screen with the adapter's
     * space id.
     */
    inner class SpecialTaskPastHolder(itemView: View) : SpecialTaskBaseHolder(itemView) {
        override fun bind(position: Int) {
            itemView.setOnClickListener {
                val intent = Intent(context, SpecialTaskHistoryActivity::class.java)
                intent.putExtra("SPACE_ID", spaceId)
                launchActivity(intent)
            }
        }
    }

    inner class SpecialTaskItemHolder(itemView: View) : SpecialTaskBaseHolder(itemView) {
        override fun bind(position: Int) {
            // This holder is never created for the trailing extra row, so position stays within
            // dataList.
            val task = dataList[position]
            val textView = itemView.findViewById<TextView>(R.id.task_item_name)
            textView.text = task.title
            val timeView = itemView.findViewById<TextView>(R.id.task_item_time)
            timeView.text = task.getEndTimeString(context)

            // Both overlays are hidden first because recycled rows may still show them from an
            // earlier bind; only one branch below turns one back on.
            val videoIcon = itemView.findViewById<ImageView>(R.id.task_item_video_camera)
            videoIcon.visibility = View.GONE
            val actionText = itemView.findViewById<TextView>(R.id.voice_time)
            actionText.visibility = View.GONE
            // Image precedence is pic_path, then icon_path, which also shows the video icon, then
            // voice_path, which shows a fixed voice drawable and the duration text, then a default
            // drawable; both thumbnail sizes are 60dp converted to pixels.
            if (!TextUtils.isEmpty(task.pic_path)) {
                val path = task.pic_path
                PictureHelper.displayThumbnail(
                    path,
                    itemView.findViewById<FCImageView>(R.id.task_item_image),
                    DensityUtils.dpToPx(context, 60f),
                    DensityUtils.dpToPx(context, 60f)
                )
            } else if (!TextUtils.isEmpty(task.icon_path)) {
                videoIcon.visibility = View.VISIBLE
                val path = task.icon_path
                PictureHelper.displayThumbnail(
                    path,
                    itemView.findViewById<FCImageView>(R.id.task_item_image),
                    DensityUtils.dpToPx(context, 60f),
                    DensityUtils.dpToPx(context, 60f)
                )
            } else if (!TextUtils.isEmpty(task.voice_path)) {
                PictureHelper.displayResource(R.drawable.task_special_voice, itemView.findViewById<FCImageView>(R.id.task_item_image))
                actionText.visibility = View.VISIBLE
                actionText.text = context.getString(R.string.number_second, task.voice_duration)
            } else {
                PictureHelper.displayResource(
                    R.drawable.task_special_default,
                    itemView.findViewById<FCImageView>(R.id.task_item_image)
                )
            }
            // Statuses 0, 1 and 2 show the state label, each with its own background and text;
            // status 3 hides it unless the task has isHasNoRole.
            when (task.task_status_by_user) {
                0 -> {
                    val state = itemView.findViewById<TextView>(R.id.task_item_state)
                    state.visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.task_item_state)
                        .setBackgroundResource(R.drawable.app_corners6dp_bottom_0cb2ff)
                    itemView.findViewById<TextView>(R.id.task_item_state)
                        .text = context.getString(R.string.task_not_yet)
                }
                1 -> {
                    val state = itemView.findViewById<TextView>(R.id.task_item_state)
                    state.visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.task_item_state)
                        .setBackgroundResource(R.drawable.app_corners6dp_bottom_black60)
                    itemView.findViewById<TextView>(R.id.task_item_state)
                        .text = context.getString(R.string.task_overdue)
                }
                2 -> {
                    val state = itemView.findViewById<TextView>(R.id.task_item_state)
                    state.visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.task_item_state)
                        .setBackgroundResource(R.drawable.app_corners6dp_bottom_ff9824)
                    itemView.findViewById<TextView>(R.id.task_item_state)
                        .text = context.getString(R.string.task_done)
                }
                3 -> {
                    val state = itemView.findViewById<TextView>(R.id.task_item_state)
                    state.visibility = View.GONE
                    // Overrides the hidden state just set, so a task that the user has no role for
                    // still gets a label.
                    if (task.isHasNoRole) {
                        val state = itemView.findViewById<TextView>(R.id.task_item_state)
                        state.visibility = View.VISIBLE
                        itemView.findViewById<TextView>(R.id.task_item_state)
                            .setBackgroundResource(R.drawable.app_corners6dp_bottom_ff4e4e)
                        itemView.findViewById<TextView>(R.id.task_item_state)
                            .text = context.getString(R.string.task_no_role)
                    }
                }
            }
            // The listener captures this bound task, so the click opens the task it was bound
            // with, passing both the space and task ids.
            itemView.setOnClickListener {
                val intent = Intent(context, SpecialTaskActivity::class.java)
                intent.putExtra("SPACE_ID", spaceId)
                intent.putExtra("TASK_ID", task.task_id)
                launchActivity(intent)
            }
        }
    }
}
