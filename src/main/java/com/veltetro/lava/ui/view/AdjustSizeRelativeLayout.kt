/*
 * Detects the soft keyboard opening and closing by comparing this layout's new height with its
 * previous one. It reports a showing flag and the size of the change to one stored callback. Both
 * setOnKeyboardChangeListener and the onKeyboardChange property write that same field. Until one
 * of them is used, a no-op listener receives the events.
 */
package com.veltetro.lava.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import kotlin.math.abs

/**
 * 根据高度变化判断软键盘的弹起和收起，并回调键盘状态及高度变化量
 */
class AdjustSizeRelativeLayout : RelativeLayout {
    /** 设置键盘变化监听器 */
    private var keyboardChangeCallback: (isKeyboardShowing: Boolean, keyboardHeight: Int) -> Unit = NoOpKeyboardListener

    /**
     * Minimum height change in pixels before a change counts as a keyboard event; a 150 px change
     * fires nothing.
     */
    private val keyboardThreshold = 200
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The first layout pass reports an old size of 0, so it is skipped rather than read as a
        // keyboard change.
        if (oldw == 0 || oldh == 0) return

        // 弹起键盘
        if (oldw != 0 && h - oldh < -keyboardThreshold) {
            // For example, oldh 1800 and h 1000 give -800, which is below -200, so this calls
            // invoke(true, 800).
            keyboardChangeCallback.invoke(true, abs(h - oldh))
        }

        // 收起键盘
        if (oldw != 0 && h - oldh > keyboardThreshold) {
            keyboardChangeCallback.invoke(false, abs(h - oldh))
        }
    }

    fun setOnKeyboardChangeListener(listener: (isKeyboardShowing: Boolean, keyboardHeight: Int) -> Unit) {
        keyboardChangeCallback = listener
    }

    var onKeyboardChange: (isKeyboardShowing: Boolean, keyboardHeight: Int) -> Unit
        get() = keyboardChangeCallback
        set(value) { keyboardChangeCallback = value }
}
