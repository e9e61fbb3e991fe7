/*
 * Default keyboard callback that ignores both arguments, so the field never needs a null check.
 */
package com.veltetro.lava.ui.view

internal object NoOpKeyboardListener : (Boolean, Int) -> Unit {
    override fun invoke(isShowing: Boolean, height: Int) {
        // do nothing
    }
}
