/*
 * Writes chat boxes, users and box–user link rows through one greenDAO session, then reads them
 * back through new sessions. This checks that every ChatBox column survives a round trip and that
 * a box's users come from its link rows. Before each test the database file is opened through the
 * app's UpgradeOpenHelper, and a DaoMaster is built on it so each step can ask for sessions.
 */
package com.veltetro.lava.greendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.veltetro.lava.data.ChatBox;
import com.veltetro.lava.data.ChatBoxAndUser;
import com.veltetro.lava.data.User;
import com.veltetro.lava.greendao.schema.UpgradeOpenHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The chat database under Robolectric's SQLite, through the app's open helper and sessions. */
@RunWith(RobolectricTestRunner.class)
public class DaoSessionTest {

    /**
     * Set again before each test, so each test gets a master on a freshly opened writable
     * database.
     */
    private DaoMaster master;

    @Before
    public void open() {
        // The null cursor factory makes SQLiteOpenHelper use its default one; getWritableDatabase
        // creates or upgrades the schema through this helper.
        UpgradeOpenHelper helper = new UpgradeOpenHelper(RuntimeEnvironment.getApplication(), "dao-test.db", null);
        master = new DaoMaster(helper.getWritableDatabase());
    }

    /**
     * Every user built here has the same fixed fields apart from uid, name and one int taken from
     * uid; the test later expects relation 2 on each of them.
     */
    private static User user(long uid, String name) {
        return new User(uid, name, null, 0, (int) uid, null, 1, null, 0, 0, 0, 0, null, 2, null, null, null);
    }

    @Test
    public void chatBoxWrittenThroughSessionReadsBackWithItsUsers() {
        DaoSession session = master.newSession();
        // Every column is set, and only qrcode_url is null, so the assertions below can catch a
        // column that is dropped or swapped on the way through.
        ChatBox box = new ChatBox(7L, "Team", ChatBox.GROUP_VALUE, "http://127.0.0.1/c.png", 3L, 2, null, 5,
                true, 1000L, 4, "{}", false, 2000L, 1, true, "[1]", "about");
        session.getChatBoxDao().insert(box);
        // Box 8 has one linked user, uid 11, which lets the final check see that box's users apart
        // from box 7's.
        session.getChatBoxDao().insert(new ChatBox(8L, "Other", ChatBox.SINGLE_VALUE, null, 11L, 1, null, 0,
                false, 0L, 0, null, true, 0L, 0, false, null, null));
        // insertOrReplaceInTx writes the three users in one transaction and replaces any row that
        // already has the same uid.
        session.getUserDao().insertOrReplaceInTx(user(3, "Ann"), user(9, "Bo"), user(11, "Cy"));
        // Box 7 is linked to users 3 and 9, and box 8 to user 11; the null ids are filled in by
        // the database.
        session.getChatBoxAndUserDao().insertInTx(new ChatBoxAndUser(null, 7L, 3L),
                new ChatBoxAndUser(null, 7L, 9L), new ChatBoxAndUser(null, 8L, 11L));

        // A new session has its own cache, so this reads the rows, not the objects written above.
        ChatBox read = master.newSession().getChatBoxDao().load(7L);

        // A different object shows the box was rebuilt from its row, not taken from the first
        // session's cache.
        assertNotSame(box, read);
        assertEquals("Team", read.getName());
        assertEquals(ChatBox.GROUP_VALUE, read.getType());
        assertEquals("http://127.0.0.1/c.png", read.getCover_url());
        assertEquals(3L, read.getOwner());
        assertEquals(2, read.getMember_count());
        assertNull(read.getQrcode_url());
        assertEquals(5, read.getWeight());
        assertTrue(read.getMuted());
        assertEquals(1000L, read.getUpdate_time());
        assertEquals(4, read.getUnread_count());
        assertEquals("{}", read.getAdditional_info());
        assertFalse(read.getIs_public());
        assertEquals(2000L, read.getEvent_time());
        assertEquals(1, read.getEvent_frequency());
        assertTrue(read.getIs_approved());
        assertEquals("[1]", read.getCategoriesJSON());
        assertEquals("about", read.getDescription());

        // The users come through the box's CHAT_BOX_AND_USER rows only.
        List<Long> uids = new ArrayList<>();
        // Only users 3 and 9 appear here, because user 11 is linked only to box 8.
        for (User u : read.getUsers()) {
            uids.add(u.getUid());
            assertEquals(2, u.getRelation());
        }
        // The order of getUsers is not checked, so the uids are sorted before the comparison.
        Collections.sort(uids);
        assertEquals(List.of(3L, 9L), uids);
        // Box 8's only user is Cy, read through yet another new session.
        assertEquals("Cy", master.newSession().getChatBoxDao().load(8L).getUsers().get(0).getNick_name());
    }
}
