/*
 * Checks FunDatabaseManager's rules for merging chat boxes in its shared database. Saving an id
 * that is already stored keeps the stored time and unread count. Unread counts added for an id
 * that is not stored yet are applied when that box is saved. getPrivateChatBox finds the
 * single-type box linked to a user. Each test uses ids of its own, 91xx and 92xx, so rows from the
 * two tests cannot overlap.
 */
package com.veltetro.lava.base.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.veltetro.lava.data.ChatBox;
import com.veltetro.lava.data.ChatBoxAndUser;
import com.veltetro.lava.greendao.DaoSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** The chat cache's rules over the app's own database (no user signed in: fun.db). */
@RunWith(RobolectricTestRunner.class)
public class FunDatabaseManagerTest {

    /**
     * Only the id, type, update time and unread count vary between boxes; the name is "box" plus
     * the id, and every other column is fixed.
     */
    private static ChatBox box(long id, int type, long updateTime, int unread) {
        return new ChatBox(id, "box" + id, type, null, 1L, 2, null, 0, false, updateTime, unread, null, false,
                0L, 0, false, null, null);
    }

    private static ChatBox load(long id) {
        return FunDatabaseManager.getInstance().getSession().getChatBoxDao().load(id);
    }

    @Test
    public void storedBoxKeepsItsTimeAndUnreadAndNewBoxTakesWhatWasCountedBeforeIt() {
        FunDatabaseManager db = FunDatabaseManager.getInstance();
        db.saveChatBoxes(Collections.singletonList(box(9101, ChatBox.GROUP_VALUE, 100, 3)));
        // The same id is saved again with time 500 and unread 0; the assertions below show that
        // both stored values, 100 and 3, survive.
        db.saveChatBoxes(Collections.singletonList(box(9101, ChatBox.GROUP_VALUE, 500, 0)));
        assertEquals(100, load(9101).getUpdate_time());
        assertEquals(3, load(9101).getUnread_count());

        // Counted while box 9102 is unknown: the counts add up, the time is the last call's.
        db.increaseUnreadAndTime(9102, 2, 700);
        // The pending count is 2 + 1 = 3 before box 9102 exists.
        db.increaseUnread(9102, 1);
        // The saved box brings unread 0 and time 0: it takes the pending 3 for its count, but
        // keeps its own time of 0, not the 700 passed earlier.
        db.saveChatBoxes(Collections.singletonList(box(9102, ChatBox.GROUP_VALUE, 0, 0)));
        assertEquals(3, load(9102).getUnread_count());
        assertEquals(0, load(9102).getUpdate_time());

        // For a stored box an increase of 0 clears the count.
        db.increaseUnread(9102, 0);
        assertEquals(0, load(9102).getUnread_count());
    }

    @Test
    public void privateBoxIsFoundThroughItsUsers() {
        FunDatabaseManager db = FunDatabaseManager.getInstance();
        // Box 9201 is single-type and box 9202 is a group; user 9242 is linked to both of them
        // below.
        db.saveChatBoxes(Arrays.asList(box(9201, ChatBox.SINGLE_VALUE, 0, 0),
                box(9202, ChatBox.GROUP_VALUE, 0, 0)));
        DaoSession session = db.getSession();
        // The null id lets the database assign each link row's key.
        session.getChatBoxAndUserDao().insertInTx(new ChatBoxAndUser(null, 9201L, 1L),
                new ChatBoxAndUser(null, 9201L, 9242L), new ChatBoxAndUser(null, 9202L, 9242L));

        // User 9242 is in both boxes, but only 9201 is single-type, so that is the box returned;
        // user 9277 has no link rows, so the result is null.
        assertEquals(9201L, db.getPrivateChatBox(9242L).getId());
        assertNull(db.getPrivateChatBox(9277L));
    }
}
