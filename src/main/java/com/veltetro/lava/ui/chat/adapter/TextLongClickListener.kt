/*
 * On a long press of a text message, shows a menu with copy and withdraw entries, anchored to its
 * chat_text view. Entry 0 copies text_content to the clipboard and shows a toast. Entry 1 hands
 * the snap to the adapter's delete callback.
 */
package com.veltetro.lava.ui.chat.adapter

import android.view.View
import com.veltetro.base.util.ToastUtils
import com.veltetro.lava.R
import com.veltetro.lava.base.dlg.MenuPopupWindow
import com.veltetro.lava.data.Snap
import com.chinalwb.are.render.AreTextView

private class TextLongClickListener(private val holder: ChatContentAdapter.TextHolder, private val snap: Snap) :
        View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {
        val window = MenuPopupWindow(holder.adapter.mContext, *arrayOf(holder.adapter.mContext.getString(R.string.copy),
                holder.adapter.mContext.getString(R.string.withdraw_message))
        ).onItemClick {
            if (it == 0) {
                holder.adapter.copyToClipboard(holder.adapter.mContext, snap.text_content)
                ToastUtils.show(R.string.content_copied)
            } else if (it == 1) {
                holder.adapter.getOnDeleteSnap().invoke(snap)
            }
        }
        window.showAnchored(holder.itemView.findViewById<AreTextView>(R.id.chat_text))
        // True consumes the press, so no click follows.
        return true
    }
}
