/*
 * A LinearLayout that blocks its children's touches whenever the permission check fails. Each
 * intercept call asks the checker: on true the normal interception applies, on false the layout
 * takes the event and, on a press, calls the no-permission callback. Until the setters are called,
 * it allows everything and the callback does nothing.
 */
package com.veltetro.lava.ui.chat

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

/**
 * 无权限时拦截touch事件，按下时回调无权限提示
 */
internal class CheckPermissionLinearLayout : LinearLayout {

    private var permissionChecker: () -> Boolean = AlwaysAllowPermission
    private var noPermissionTouchListener: () -> Unit = NoOpTouchAction

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setOnCheckPermission(checkPermission: () -> Boolean) {
        permissionChecker = checkPermission
    }

    fun setOnNoPermissionTouchDown(noPermissionTouchDown: () -> Unit) {
        noPermissionTouchListener = noPermissionTouchDown
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        return if (permissionChecker.invoke()) {
            super.onInterceptTouchEvent(event)
        } else {
            // Only ACTION_DOWN fires the callback, so one gesture gives one prompt; a null event
            // compares unequal and is just swallowed.
            if (event?.action == MotionEvent.ACTION_DOWN) {
                noPermissionTouchListener.invoke()
            }
            true
        }
    }

    private object NoOpTouchAction : Function0<Unit> {
        override fun invoke() {}
    }

    private object AlwaysAllowPermission : Function0<Boolean> {
        override fun invoke(): Boolean {
            return true
        }
    }
}
