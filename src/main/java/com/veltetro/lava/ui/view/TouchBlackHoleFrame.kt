/*
 * A LinearLayout that takes every touch gesture away from its children by always intercepting, so
 * the gesture goes to this view's own touch handling.
 */
package com.veltetro.lava.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

class TouchBlackHoleFrame : LinearLayout {

    constructor(context: Context): super(context)

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Returning true already for the down event means no child ever receives the gesture.
        return true
    }
}
