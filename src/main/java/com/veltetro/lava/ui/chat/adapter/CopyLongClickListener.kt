/*
 * On a long press of a text message, shows a one-item menu anchored to its chat_text view.
 * Choosing the item copies the snap's text_content to the clipboard through the adapter and shows
 * a toast.
 */
package com.veltetro.lava.ui.chat.adapter

import android.view.View
import com.veltetro.base.util.ToastUtils
import com.veltetro.lava.R
import com.veltetro.lava.base.dlg.MenuPopupWindow
import com.veltetro.lava.data.Snap
import com.chinalwb.are.render.AreTextView

private class CopyLongClickListener(private val holder: ChatContentAdapter.TextHolder, private val snap: Snap) :
        View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {
        val window = MenuPopupWindow(holder.adapter.mContext, *arrayOf(holder.adapter.mContext.getString(R.string.copy))
        ).onItemClick {
            if (it == 0) {
                holder.adapter.copyToClipboard(holder.adapter.mContext, snap.text_content)
                ToastUtils.show(R.string.content_copied)
            }
        }
        window.showAnchored(holder.itemView.findViewById<AreTextView>(R.id.chat_text))
        // Returning true consumes the press, so no click fires after it.
        return true
    }
}
