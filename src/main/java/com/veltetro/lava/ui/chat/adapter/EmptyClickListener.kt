/*
 * Click listener that ignores every tap, taking no action on the view.
 */
package com.veltetro.lava.ui.chat.adapter

import android.view.View

private object EmptyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
