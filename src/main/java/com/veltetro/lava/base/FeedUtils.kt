/*
 * Returns the feed with the largest id in one pass, or null for an empty list; when ids tie, the
 * earliest one is kept.
 */
package com.veltetro.lava.base

import com.veltetro.lava.data.Feed

fun findLatestFeed(feedList: List<Feed>): Feed? {
    val iter = feedList.iterator()
    if (!iter.hasNext()) {
        return null
    }
    var ret = iter.next()
    var maxId = ret.id

    while (iter.hasNext()) {
        val item = iter.next()
        if (maxId < item.id) {
            maxId = item.id
            ret = item
        }
    }
    return ret
}
