/*
 * Copies the fields of a SnapMentionNotify message into private fields, exposing only the
 * nickname, avatar URL and snap id through getters.
 */
package com.veltetro.lava.ui.chat.model

import com.veltetro.proto.lava.LavaChannel

class MentionInfo {
    private var spaceName = ""
    private var channelName = ""
    private var nickName = ""
    private var avatarUrl = ""
    private var targetName = ""
    private var spaceId: Long = 0
    private var channelId: Long = 0
    private var snapId: Long = 0

    /**
     * The no-argument constructor leaves strings empty and ids at 0. The notify constructor
     * delegates to it first, then overwrites every field.
     */
    constructor() {}

    fun getNickName(): String {
        return nickName
    }

    fun getAvatarUrl(): String {
        return avatarUrl
    }

    fun getSnapId(): Long {
        return snapId
    }


    constructor(obj: LavaChannel.SnapMentionNotify) : this() {
        this.spaceId = obj.spaceId
        this.channelId = obj.channelId
        this.spaceName = obj.spaceName
        this.channelName = obj.channelName
        this.nickName = obj.nickName
        this.avatarUrl = obj.avatarUrl
        this.targetName = obj.targetName
        this.snapId = obj.snapId
    }
}
