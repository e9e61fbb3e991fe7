/*
 * A LinearLayoutManager built with a null context, whose window-attach override only defers to the
 * parent.
 */
package com.veltetro.lava.ui.chat

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

internal class ChatLinearLayoutManager protected constructor() : LinearLayoutManager(null) {

    override fun onAttachedToWindow(recyclerView: RecyclerView) {
        super.onAttachedToWindow(recyclerView)
    }
}
