package com.veltetro.lava.data

import com.veltetro.lava.base.PrefsHelper

/**
 * SpaceVersion of every space the client has seen, by space id; PrefsHelper keeps it as JSON.
 * getSpaceVersion and getSpaceKey add an empty entry for a space that has none.
 */
class SpaceVersions {
    var spaceVersions: MutableMap<Long, SpaceVersion> = HashMap()

    fun getSpaceVersion(spaceId: Long): SpaceVersion = spaceVersions.getOrPut(spaceId) { SpaceVersion() }

    fun getSpaceKey(spaceId: Long): SpaceVersion = getSpaceVersion(spaceId)

    companion object {
        /**
         * The versions to send for the given spaces: a copy of what is stored for each of them,
         * an empty one where nothing is stored. Stored spaces not in the list are left out, and
         * the stored object is not changed. A null list gives no entries.
         */
        fun checkValues(spaces: List<Space>?): SpaceVersions {
            val stored = PrefsHelper.getSpaceVersions()
            val versions = SpaceVersions()
            spaces?.forEach { space ->
                versions.spaceVersions[space.id] = stored.spaceVersions[space.id]?.copy() ?: SpaceVersion()
            }
            return versions
        }
    }
}
