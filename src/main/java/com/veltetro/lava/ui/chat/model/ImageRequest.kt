/*
 * Carries image paths with either chatId and replyId or targetId. Each constructor fills one group
 * and the rest stay 0, and private setters keep the values fixed after construction.
 */
package com.veltetro.lava.ui.chat.model

class ImageRequest {
    var imgPaths: List<String> = ArrayList()
        private set

    var chatId: Long = 0
        private set

    var replyId: Long = 0
        private set

    var targetId: Long = 0
        private set


    constructor(chatId: Long, replyId: Long, imgPaths: List<String>) {
        this.chatId = chatId
        this.replyId = replyId
        this.imgPaths = imgPaths
    }

    constructor(targetId: Long, imgPaths: List<String>) {
        this.targetId = targetId
        this.imgPaths = imgPaths
    }


}
