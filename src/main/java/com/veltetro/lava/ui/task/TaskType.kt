/*
 * Links each task kind to the string resource ids that the task screens show for it: name,
 * description, input label, condition, empty text and count label. NONE carries 0 for every id,
 * and SIGN has no count label. getResId maps a kind to a drawable by its ordinal.
 */
package com.veltetro.lava.ui.task

import android.content.Context
import com.veltetro.lava.CCApplication
import com.veltetro.lava.R

enum class TaskType(
    val label: Int,
    val desc: Int,
    val inputLabel: Int,
    val condition: Int,
    val empty: Int,
    val countLabel: Int
) {
    NONE(0, 0, 0, 0, 0, 0),
    SIGN(
        R.string.task_name_sign, R.string.desc_sign, R.string.input_label_sign,
        R.string.condition_sign, R.string.empty_sign, 0
    ),
    LIKE(
        R.string.task_name_like, R.string.desc_like, R.string.input_label_like,
        R.string.condition_like, R.string.empty_like, R.string.label_like
    ),
    LIKE_ME(
        R.string.task_name_like_me, R.string.desc_like_me, R.string.input_label_like_me,
        R.string.condition_like_me, R.string.empty_like_me, R.string.label_like_me
    ),
    COMMENT(
        R.string.task_name_comment, R.string.desc_comment, R.string.input_label_comment,
        R.string.condition_comment, R.string.empty_comment, R.string.label_comment
    ),
    POST(
        R.string.task_name_post, R.string.desc_post, R.string.input_label_post,
        R.string.condition_post, R.string.empty_post, R.string.label_post
    ),
    INVITE(
        R.string.task_name_invite, R.string.desc_invite, R.string.input_label_invite,
        R.string.condition_invite, R.string.empty_invite, R.string.label_invite
    );

    /**
     * Looks up the drawable named task_routine_img followed by the ordinal. For example, LIKE
     * (ordinal 2) gives task_routine_img2, and getIdentifier returns 0 when no such drawable
     * exists. Reordering the constants changes which image each kind gets.
     */
    fun getResId(context: Context): Int {
        return context.resources.getIdentifier(
            "task_routine_img" + this.ordinal.toString(),
            "drawable",
            CCApplication.getInstance2().packageName
        )
    }
}
