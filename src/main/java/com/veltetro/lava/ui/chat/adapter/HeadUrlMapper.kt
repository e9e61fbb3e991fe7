/*
 * Returns the given head URL unchanged and ignores the id.
 */
package com.veltetro.lava.ui.chat.adapter

private object HeadUrlMapper : ((Long, String) -> String) {
    override fun invoke(id: Long, headUrl: String): String {
        return headUrl
    }
}
