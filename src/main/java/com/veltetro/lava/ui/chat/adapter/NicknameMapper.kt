/*
 * Returns the given nickname unchanged and ignores the id.
 */
package com.veltetro.lava.ui.chat.adapter

private object NicknameMapper : ((Long, String) -> String) {
    override fun invoke(id: Long, nickname: String): String {
        return nickname
    }
}
