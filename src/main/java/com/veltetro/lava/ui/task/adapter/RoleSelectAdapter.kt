/*
 * Lists the roles of CreateSpecialActivity with check marks, where a role of type 3 stands for all
 * members. setRoles starts every role checked and records the id of the all role. Each tap toggles
 * one row, keeps the all row in step with the others, redraws the list, and calls reportSelection.
 * reportSelection builds an emoji summary, a name list and an id list and hands them to
 * activity.setRoleInfo. setRoles must run with a type-3 role before an all selection is reported,
 * because allRoleId cannot be read until it has been set.
 */
package com.veltetro.lava.ui.task.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.auv.`fun`.emojilibs.EmojiconTextView
import com.veltetro.base.util.DensityUtils
import com.veltetro.lava.R
import com.veltetro.lava.data.Role
import com.veltetro.lava.ui.task.CreateSpecialActivity
import kotlin.properties.Delegates

/**
 * 选择角色列表
 */
class RoleSelectAdapter(private val activity: CreateSpecialActivity) : RecyclerView.Adapter<RoleSelectAdapter.RoleViewHolder>() {
    private val items = ArrayList<RoleItem>()
    /**
     * Reading this before any role of type 3 has been passed to setRoles throws
     * IllegalStateException. If several roles have type 3, the last one wins.
     */
    var allRoleId: Long by Delegates.notNull()

    override fun getItemCount(): Int {
        return items.size
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoleViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.list_item_select_role, parent, false)
        return RoleViewHolder(view)
    }

    override fun onBindViewHolder(holder: RoleViewHolder, position: Int) {
        holder.bind(position)
    }

    fun setRoles(data: List<Role>) {
        items.clear()
        val array = ArrayList<RoleItem>(data.size)
        for (role in data) {
            if (role.type == 3) {
                allRoleId = role.id
            }
            // Every role starts checked, so the first report after setRoles would be an
            // all-members selection.
            array.add(RoleSelectAdapter.RoleItem(role, role.member_count, true, role.type))
        }
        items.addAll(array)
        notifyDataSetChanged()
    }

    inner class RoleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(position: Int) {
            val isAll = items[position].type == 3
            itemView.setOnClickListener {
                items[position].checked = !items[position].checked
                var newChecked = false
                // The all row ends up checked only if every other row is checked. For example,
                // with [All, A, B] all checked, tapping A unchecks A and All, and newChecked stays
                // false. Tapping A again checks both A and All, and newChecked becomes true.
                if (!isAll) {
                    var allPos = -1
                    newChecked = true
                    for (i in items.indices) {
                        // Only the first type-3 row is taken as the all row.
                        if (allPos == -1 && items[i].type == 3) {
                            allPos = i
                        }
                        if (items[i].type != 3 && !items[i].checked)
                            newChecked = false
                    }
                    if (allPos != -1)
                        items[allPos].checked = newChecked
                } else {
                    for (i in items.indices) {
                        items[i].checked = items[position].checked
                        newChecked = items[i].checked
                    }
                }
                notifyDataSetChanged()
                // A true value reports the selection as all members instead of listing the roles
                // one by one.
                reportSelection(newChecked)
            }
            if (items[position].checked) {
                itemView.findViewById<ImageView>(R.id.img_check).setBackgroundResource(R.drawable.app_corners12dp_ffd92f)
                itemView.findViewById<ImageView>(R.id.img_check).setImageResource(R.drawable.svg_icon_check_1a1a1a)
            } else {
                itemView.findViewById<ImageView>(R.id.img_check).setBackgroundResource(R.drawable.app_corners8dp_stroke_1px_ccc)
                itemView.findViewById<ImageView>(R.id.img_check).setImageResource(0)
            }
            itemView.findViewById<EmojiconTextView>(R.id.emoji).setEmojiconSize(DensityUtils.dpToPx(activity, 14f))
            itemView.findViewById<EmojiconTextView>(R.id.emoji).text = items[position].role.emoji
            itemView.findViewById<TextView>(R.id.text_name).text = items[position].role.name
            itemView.findViewById<TextView>(R.id.text_number).text = items[position].memberCount.toString()
        }


    }

    /**
     * memberCount and type are copied from the role when setRoles runs. Only checked changes after
     * that.
     */
    class RoleItem(val role: Role, val memberCount: Int, var checked: Boolean, val type: Int)

    fun reportSelection(isAllChecked: Boolean) {
        val emoji = StringBuffer()
        val name = StringBuffer()
        val ids = StringBuffer()
        /**
         * In this case the emoji text and the name text are both the all_members string, and the
         * id list is the single all-role id.
         */
        if (isAllChecked) {
            emoji.append(activity.resources.getString(R.string.all_members))
            name.append(activity.resources.getString(R.string.all_members))
            ids.append(allRoleId)
        } else {
            val size = items.size
            var emojiOffset = 0
            // The loop starts at index 1, so the first item is never listed.
            for (i in 1 until size) {
                if (items[i].checked) {
                    // Only the first six checked roles add their emoji, each followed by a space,
                    // and the seventh adds "..." instead. With eight checked roles, the summary is
                    // six emojis, then "...", and nothing for the eighth.
                    if (emojiOffset == 6) {
                        emoji.append("...")
                    } else if (emojiOffset > 6) {
                        emoji.append("")
                    } else {
                        emoji.append(items[i].role.emoji)
                        emoji.append(" ")
                    }
                    emojiOffset++
                    name.append(items[i].role.emoji)
                    name.append(" ")
                    name.append(items[i].role.name)
                    name.append(",")
                    ids.append(items[i].role.id)
                    ids.append(",")
                }
            }
            // This trims the trailing comma, so checked ids 5 and 9 give "5,9". If nothing is
            // checked, all three strings stay empty.
            if (name.isNotEmpty())
                name.deleteCharAt(name.length - 1)
            if (ids.isNotEmpty())
                ids.deleteCharAt(ids.length - 1)
        }
        activity.setRoleInfo(emoji.toString(), name.toString(), ids.toString())
    }
}
