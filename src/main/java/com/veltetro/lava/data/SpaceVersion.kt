package com.veltetro.lava.data

/**
 * What the client holds of one space, by channel id: the latest snap or feed id it has seen
 * (sent to the server to get the unread badgers) and the latest sync key it has applied.
 * A channel with no entry counts as 0.
 */
class SpaceVersion {
    var channelLatestIds: MutableMap<Long, Long> = HashMap()
    var channelLatestKeys: MutableMap<Long, Long> = HashMap()

    fun setChannelLatestId(channelId: Long, latestId: Long) {
        channelLatestIds[channelId] = latestId
    }

    fun getChannelLatestKey(channelId: Long): Long = channelLatestKeys[channelId] ?: 0L

    fun setChannelLatestKey(channelId: Long, latestKey: Long) {
        channelLatestKeys[channelId] = latestKey
    }

    fun copy(): SpaceVersion {
        val version = SpaceVersion()
        version.channelLatestIds = HashMap(channelLatestIds)
        version.channelLatestKeys = HashMap(channelLatestKeys)
        return version
    }
}
