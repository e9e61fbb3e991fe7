/*
 * Sorts items by create_time, oldest first; a non-Snap item makes the cast throw.
 */
package com.veltetro.lava.ui.chat.adapter

import com.veltetro.lava.data.Snap

private class CreateTimeComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as Snap).create_time, (o2 as Snap).create_time)
    }
}
