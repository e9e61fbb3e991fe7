/*
 * Function taking a Snap that ignores it and does nothing.
 */
package com.veltetro.lava.ui.chat.adapter

import com.veltetro.lava.data.Snap

private object NoOpSnapAction : ((Snap) -> Unit) {
    override fun invoke(snap: Snap) {

    }
}
