/*
 * Function of an id and text that returns false for every input.
 */
package com.veltetro.lava.ui.chat.adapter

private object FalseSelector : ((Long, String) -> Boolean) {
    override fun invoke(id: Long, text: String): Boolean {
        return false
    }
}
