/*
 * Long-click listener that returns true, consuming every long press without any action.
 */
package com.veltetro.lava.ui.chat.adapter

import android.view.View

private object ConsumeLongClickListener : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        return true
    }
}
