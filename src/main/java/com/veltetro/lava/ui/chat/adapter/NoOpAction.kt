/*
 * Parameterless function that does nothing when invoked.
 */
package com.veltetro.lava.ui.chat.adapter

private object NoOpAction : (() -> Unit) {
    override fun invoke() {

    }
}
