/*
 * On a long press, shows a single withdraw entry anchored to the given view rather than the
 * pressed one. Choosing it passes the snap to the adapter's delete callback.
 */
package com.veltetro.lava.ui.chat.adapter

import android.view.View
import com.veltetro.lava.R
import com.veltetro.lava.base.dlg.MenuPopupWindow
import com.veltetro.lava.data.Snap

private class WithdrawLongClickListener(private val adapter: ChatContentAdapter, private val snap: Snap, private val anchor: View) :
        View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {
        val options = MenuPopupWindow(
            adapter.mContext,
            *arrayOf(adapter.mContext.getString(R.string.withdraw_message))
        )
            .onItemClick {
                if (it == 0) {
                    adapter.getOnDeleteSnap().invoke(snap)
                }
            }
        options.showAnchored(anchor)
        // Returning true consumes the long press.
        return true
    }
}
