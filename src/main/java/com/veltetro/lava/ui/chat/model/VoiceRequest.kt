/*
 * Carries a voice file path with either chatId and replyId or targetId. Neither constructor sets
 * duration or timestamp, so both stay 0, and private setters allow no later change.
 */
package com.veltetro.lava.ui.chat.model

class VoiceRequest {
    var chatId: Long = 0
        private set

    var replyId: Long = 0
        private set

    var targetId: Long = 0
        private set

    var voicePath = ""
        private set

    var duration: Int = 0
        private set

    var timestamp: Long = 0
        private set

    constructor(chatId: Long, replyId: Long, voicePath: String) {
        this.chatId = chatId
        this.replyId = replyId
        this.voicePath = voicePath
    }

    constructor(targetId: Long, voicePath: String) {
        this.targetId = targetId
        this.voicePath = voicePath
    }


}
