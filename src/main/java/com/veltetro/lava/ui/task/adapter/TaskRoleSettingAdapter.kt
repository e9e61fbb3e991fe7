/*
 * Edits a list of role rows for a TaskRoleSettingActivity, where each row's kind comes from its
 * RegularRoleItem.itemType and the adding row is an element of the same list. The list is passed
 * in and changed in place, so rows added here are the ones the activity holds. Role rows show the
 * goal and the chosen role and call back into the activity to edit them. The adding row inserts a
 * new role item just before the last element and then asks the activity to scroll down.
 */
package com.veltetro.lava.ui.task.adapter

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.auv.`fun`.emojilibs.EmojiconTextView
import com.veltetro.base.util.DensityUtils
import com.veltetro.lava.R
import com.veltetro.lava.data.RegularRoleItem
import com.veltetro.lava.ui.task.TaskRoleSettingActivity

class TaskRoleSettingAdapter(
    val activity: TaskRoleSettingActivity,
    private val dataList: ArrayList<RegularRoleItem>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItemHolder(holder as RoleSettingBaseHolder, position)
    }

    /**
     * viewType 1 inflates a role row; any other value inflates the adding row.
     */
    fun createItemHolder(parent: ViewGroup, viewType: Int): RoleSettingBaseHolder {
        val holder: RoleSettingBaseHolder
        when (viewType) {
            1 -> {
                val view = LayoutInflater.from(activity)
                    .inflate(R.layout.list_item_sign_setting, parent, false)
                holder = RoleItemHolder(view)
            }
            else -> {
                val view =
                    LayoutInflater.from(activity).inflate(R.layout.list_item_sign_add, parent, false)
                holder = AddRoleItemHolder(view)
            }
        }
        return holder
    }

    override fun getItemViewType(position: Int): Int {
        // The type is read from the item itself rather than from its position, so the adding row
        // has to be a real entry in dataList.
        val obj = dataList[position]
        return obj.itemType
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    fun bindItemHolder(holder: RoleSettingBaseHolder, position: Int) {
        holder.bind(position)
    }

    abstract inner class RoleSettingBaseHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        abstract fun bind(position: Int)
    }

    inner class AddRoleItemHolder(itemView: View) : RoleSettingBaseHolder(itemView) {
        override fun bind(position: Int) {
            itemView.setOnClickListener {
                // The last position, where the new row is inserted; e.g. [role1, role2, add] gives
                // index 2, checks dataList[1] and inserts at 2.
                val index = dataList.size - 1
                // A new row may only be added once the previous one has a goal and a role
                if (index > 0) {
                    val item = dataList[index - 1]
                    if (item.itemType == 1) {
                        if (dataList[index - 1].goal_count == 0) {
                            Toast.makeText(activity, "请设置好再添加", Toast.LENGTH_SHORT).show()
                            return@setOnClickListener
                        }
                        if (dataList[index - 1].role == null) {
                            Toast.makeText(activity, "请设置好再添加", Toast.LENGTH_SHORT).show()
                            return@setOnClickListener
                        }
                    }
                }
                // The position argument is read before the item is built, so for [role1, role2,
                // add] the new item receives size 3 as its second argument, and the list becomes
                // [role1, role2, new, add].
                dataList.add(
                    dataList.size - 1,
                    RegularRoleItem(1, dataList.size, 0, null)
                )
                // Notifies the insert at the same position used above and rebinds that one row
                // before scrolling.
                notifyItemInserted(index)
                notifyItemRangeChanged(index, 1)
                activity.scrollToBottom()
            }
        }
    }

    inner class RoleItemHolder(itemView: View) : RoleSettingBaseHolder(itemView) {
        override fun bind(position: Int) {
            itemView.findViewById<TextView>(R.id.sign_index).text = dataList[position].index.toString()
            // A goal_count of 0 means no goal is set yet: the placeholder string from the task's
            // type enum is shown, and tapping it opens the cover editor.
            if (dataList[position].goal_count == 0) {
                itemView.findViewById<TextView>(R.id.sign_text)
                    .setTextColor(Color.parseColor("#B7B7B7"))
                itemView.findViewById<TextView>(R.id.sign_text)
                    .text =
                    activity.getString(activity.regularTask.getTypeEnum().empty)
                itemView.findViewById<TextView>(R.id.sign_text).setOnClickListener {
                    // The list is read again at click time with the position captured at bind.
                    activity.showCoverEditor(dataList[position])
                }
            } else {
                itemView.findViewById<TextView>(R.id.sign_text)
                    .setTextColor(Color.parseColor("#1A1A1A"))
                // The condition string is formatted with the goal count, so the type enum's
                // resource must take one format argument.
                itemView.findViewById<TextView>(R.id.sign_text)
                    .text = activity.getString(
                    activity.regularTask.getTypeEnum().condition,
                    dataList[position].goal_count
                )
            }
            val role = dataList[position].role
            // Without a role the prompt label is shown; with a role the layout showing its emoji
            // and name is shown instead, and both open the role dialog for this item.
            if (role == null) {
                itemView.findViewById<LinearLayout>(R.id.sign_role_layout).visibility =
                    View.GONE
                itemView.findViewById<TextView>(R.id.sign_label).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.sign_label).text = "选择称号"
                itemView.findViewById<TextView>(R.id.sign_label).setOnClickListener {
                    activity.showRoleDialog(dataList[position])
                }
            } else {
                itemView.findViewById<TextView>(R.id.sign_label).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.sign_role_layout).visibility =
                    View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.sign_role_layout).setOnClickListener {
                    activity.showRoleDialog(dataList[position])
                }
                // The emoji size is set to 12dp in pixels on every bind, before the text is set.
                itemView.findViewById<EmojiconTextView>(R.id.sign_role_emoji)
                    .setEmojiconSize(DensityUtils.dpToPx(activity, 12f))
                itemView.findViewById<EmojiconTextView>(R.id.sign_role_emoji).text = role.emoji
                itemView.findViewById<TextView>(R.id.sign_role_name).text = role.name
            }
        }

    }
}
