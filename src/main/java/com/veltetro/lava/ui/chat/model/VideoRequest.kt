/*
 * Carries a video path with either chatId and replyId or targetId. Each constructor sets one group
 * and the other stays 0, and private setters keep the values fixed afterwards.
 */
package com.veltetro.lava.ui.chat.model

class VideoRequest {
    var videoPath = ""
        private set

    var chatId: Long = 0
        private set

    var replyId: Long = 0
        private set

    var targetId: Long = 0
        private set


    constructor(chatId: Long, replyId: Long, videoPath: String) {
        this.chatId = chatId
        this.replyId = replyId
        this.videoPath = videoPath
    }

    constructor(targetId: Long, videoPath: String) {
        this.targetId = targetId
        this.videoPath = videoPath
    }


}
